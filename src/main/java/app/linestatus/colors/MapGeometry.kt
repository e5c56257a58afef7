/*
 * Map geometry helpers: growing a rectangle in place, and picking the stop on one line whose first
 * station lies nearest a point.
 */
package app.linestatus.colors

import android.graphics.PointF
import android.graphics.RectF
import app.map.render.MapData
import app.map.render.MapStopPoint
import kotlin.math.abs

object MapGeometry {
    /**
     * A negative inset grows the receiver by amount on each side and returns it for chaining, so a
     * 10×10 rect with amount 2 becomes 14×14.
     */
    fun RectF.insetRect(amount: Float): RectF {
        inset(-amount, -amount)
        return this
    }

    fun findNearestBranchStop(
        centerPoint: PointF,
        lineId: String,
        drawingData: MapData
    ): MapStopPoint? {
        // Matches the line by apiId; no match, no stop list or an empty list all give null.
        val branch = drawingData.linesWithStopPoints.find { it.line.apiId == lineId }
        val stopPoints = branch?.stopPoints

        return when {
            branch == null || stopPoints == null -> {
                null
            }

            stopPoints.isEmpty() -> {
                null
            }

            stopPoints.size == 1 -> {
                stopPoints.first()
            }

            else -> {
                // Manhattan distance to each stop's first station in scaled coordinates. Every
                // stop needs at least one station, and ties keep the earliest stop.
                stopPoints.minByOrNull {
                    abs(centerPoint.x - it.stations.first().scaledX) +
                        abs(centerPoint.y - it.stations.first().scaledY)
                }
            }
        }
    }
}
