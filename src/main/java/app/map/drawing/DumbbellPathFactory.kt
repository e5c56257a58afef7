/*
 * Turns each pair in a stop point's osis list into a shortened straight connector between two
 * stations, which may belong to different stop points. For each pair it finds both ends through
 * MapData's stop point map and places each station with StationPositionCalculator, using that
 * end's own branch stops. It then pulls both ends in by the dumbbellSpacing dimension and wraps
 * the Path in a DashedLineRenderer, together with the flag from isMultipleStopsInsideGrayLine.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Path
import kotlin.math.abs
import app.map.render.MapData
import app.res.DimenRes
import uk.gov.valbelix.tflgo.entities.disruptions.isMultipleStopsInsideGrayLine
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawStopPoint

class DumbbellPathFactory(
    private val stationPositionCalculator: StationPositionCalculator,
) {

    fun createDumbbellPaths(
        context: Context,
        stopPoint: RawStopPoint,
        allData: MapData
    ): List<DashedLineRenderer> {
        val dumbbellSpacing = context.resources.getDimension(DimenRes.dumbbellSpacing)
        val dumbbellPaths = mutableListOf<Path>()

        // One DashedLineRenderer is returned per osis pair, in list order. osis must be non-null:
        // MapLineDrawer calls this only after checking that it is non-null and non-empty.
        return stopPoint.osis!!.map { dumbbell ->
            val path1 = dumbbell.first
            val path2 = dumbbell.second

            // Each end may belong to another stop point, so both ends are looked up in
            // stopPointMap. A missing id throws IllegalStateException naming that id, and first
            // below throws NoSuchElementException if the stop point has no station with the pair's
            // stationId.
            val beginningStopPoint = allData.stopPointMap[path1.stopPointId]
                ?: error("${path1.stopPointId} not found")
            val endStopPoint = allData.stopPointMap[path2.stopPointId]
                ?: error("${path2.stopPointId} not found")

            val startStation = beginningStopPoint.stations.first {
                it.stationId == path1.stationId
            }

            val endStation = endStopPoint.stations.first {
                it.stationId == path2.stationId
            }

            // Branch stops come from each end's own stop point, so each end sits at the same
            // offset position that MapLineDrawer computes for that station. A stop point with no
            // entry gives no offset.
            val startRelevantBranchStops = allData.branchStopMap[beginningStopPoint.stopPointId]
                ?: listOf()

            val endRelevantBranchStops = allData.branchStopMap[endStopPoint.stopPointId]
                ?: listOf()

            // Both ends' stop point, station and line ids are checked together, and the result
            // goes only to the renderer, not into the geometry.
            val isMultipleStopsInsideGrayLine = allData.affectedStopsBySuspendedSegments.isMultipleStopsInsideGrayLine(
                beginningStopPoint.stopPointId, startStation.stationId, startStation.lineIds,
                endStopPoint.stopPointId, endStation.stationId, endStation.lineIds
            )

            val drawPath = Path()

            val startPos = stationPositionCalculator.calculatePosition(
                startRelevantBranchStops, startStation
            )

            val endPos = stationPositionCalculator.calculatePosition(
                endRelevantBranchStops, endStation
            )

            var startX = startPos.x
            var startY = startPos.y

            var endX = endPos.x
            var endY = endPos.y

            // Each end is pulled toward the other by dumbbellSpacing on each axis, but never past
            // the midpoint, so the line stops short of both stations. For example, startX 100,
            // endX 200 and spacing 10 give 110 to 190. An axis where both ends are equal is left
            // unchanged.
            val spacingX = minOf(dumbbellSpacing, abs(endX - startX) / 2)
            val spacingY = minOf(dumbbellSpacing, abs(endY - startY) / 2)
            if (startX < endX) {
                startX += spacingX
                endX -= spacingX
            } else if (startX > endX) {
                startX -= spacingX
                endX += spacingX
            }

            if (startY < endY) {
                startY += spacingY
                endY -= spacingY
            } else if (startY > endY) {
                startY -= spacingY
                endY += spacingY
            }

            drawPath.moveTo(startX, startY)
            drawPath.lineTo(endX, endY)

            dumbbellPaths.add(drawPath)

            DashedLineRenderer(
                context, drawPath, startStation, endStation, isMultipleStopsInsideGrayLine
            )
        }
    }
}
