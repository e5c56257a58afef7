/*
 * Traces a river through its stop point's stations as a list of Paths, made of straight legs
 * joined by circular arcs at inner stations. The first station starts the path and the last ends
 * it with a line. Each inner station asks CurveGeometry for a corner from the previous point,
 * itself and the next station, and draws an arc whose radius is the bend radius times lineSpacing.
 * Each arc closes the current Path, and a new Path starts at the arc's end.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.map.RiverPath
import app.map.render.MapStopPoint
import app.map.CurveGeometry
import app.res.DimenRes
import uk.gov.valbelix.tflgo.model.response.map.river.RawRiver

class RiverPathBuilder(
    private val context: Context,
    private val mathCalculationUtil: CurveGeometry,
) {

    fun buildRiverPath(
        river: RawRiver,
        riverStopPoint: MapStopPoint
    ): RiverPath {

        val spacing = context.resources.getDimension(DimenRes.lineSpacing)

        val riverPaths = mutableListOf<Path>()

        var currentStationIndex = 0

        // Start point of the next curve: the previous station, or the last corner point found
        var geometry: PointF? = null

        var path = Path()
        // Every station needs a bend with its stationId, or first throws NoSuchElementException.
        // With one station the result is a lone moveTo, and with two it is a single straight
        // segment.
        riverStopPoint.stations.forEach { station ->
            val riverBend = river.bends.first {
                it.stationId == station.stationId
            }

            if (
                currentStationIndex == 0 || currentStationIndex == riverStopPoint.stations.size - 1
            ) {
                if (currentStationIndex == 0) {
                    path.moveTo(station.position.x, station.position.y)
                } else {
                    path.lineTo(station.position.x, station.position.y)
                }
            } else {
                if (geometry == null) {
                    geometry = riverStopPoint.stations[currentStationIndex - 1].position
                }

                val centrePoint = riverStopPoint.stations[currentStationIndex].position
                // Index + 1 always exists here because the last station takes the branch above.
                val additionPoint = riverStopPoint.stations[currentStationIndex + 1].position

                val cornerPoint = mathCalculationUtil.findCornerPoint(
                    geometry!!,
                    centrePoint,
                    additionPoint,
                )

                // When findCornerPoint returns null, this station adds nothing and geometry is
                // kept, so the path continues straight from the last drawn point.
                cornerPoint?.let { intersectPoint ->
                    val curve = mathCalculationUtil.buildCurve(
                        intersectPoint,
                        intersectPoint.turnAmount,
                        intersectPoint.curDirection,
                        (spacing * riverBend.radius).toFloat()
                    )

                    // Path.arcTo takes degrees, and without forceMoveTo it first draws a line from
                    // the current point to the arc's start.
                    val startAngle = Math.toDegrees(curve.startAngle.toDouble()).toFloat()

                    val rectF = RectF(
                        curve.centrePoint.x - curve.curveRadius,
                        curve.centrePoint.y - curve.curveRadius,
                        curve.centrePoint.x + curve.curveRadius,
                        curve.centrePoint.y + curve.curveRadius
                    )

                    path.arcTo(rectF, startAngle, intersectPoint.turnAmount)

                    riverPaths.add(path)

                    path = Path()
                    path.moveTo(curve.endPos.x, curve.endPos.y)

                    geometry = intersectPoint
                }
            }

            currentStationIndex++
        }
        // The final Path, which ends at the last station, is added here, so the list holds one
        // more Path than there are arcs.
        riverPaths.add(path)

        return RiverPath(
            context, riverPaths.toList()
        )
    }
}
