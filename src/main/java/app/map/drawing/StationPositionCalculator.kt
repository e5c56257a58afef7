/*
 * Places a station by shifting its scaled map coordinates by the average branch offset of the
 * branch stops at that station, with the offset scaled by the lineSpacing dimension.
 */
package app.map.drawing

import android.content.Context
import android.graphics.PointF
import app.linestatus.colors.toBranchOffset
import app.map.render.MapStation
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D
import app.res.DimenRes
import app.ui.divideByFactor
import app.ui.sum
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop

class StationPositionCalculator(context: Context) {

    private val dimension = context.resources.getDimension(DimenRes.lineSpacing)

    fun calculatePosition(relevantBranchStops: List<RawBranchStop>, station: MapStation): PointF {
        val filtered = relevantBranchStops.filter {
            it.stationId == station.stationId
        }

        val stationOffset = filtered.map { toBranchOffset(it) }

        // For example, offsets (1,0) and (0,1) average to (0.5,0.5), which with a spacing of 8
        // moves the station by 4 on each axis. A NaN average falls back to no shift.
        val point = stationOffset.sum().divideByFactor(filtered.size.toFloat())

        val stopOffset = when {
            point.isNaN -> Vector2D.ZERO
            else -> point
        }

        val adjustedX = stopOffset.x.toFloat() * dimension
        val adjustedY = stopOffset.y.toFloat() * dimension

        return PointF(station.scaledX + adjustedX, station.scaledY + adjustedY)
    }
}
