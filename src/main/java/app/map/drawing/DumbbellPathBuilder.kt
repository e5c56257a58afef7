/*
 * For each dumbbell on a stop point, this looks up the stop points and stations at both ends in
 * MapData and positions them with StationPositionCalculator. It then draws a straight segment
 * between them, pulled in at each end. Each segment becomes a PathRenderer. Its flags come from
 * the stations' kinds of line, the stop point's type, and whether both ends fall inside a
 * suspended-segment gray line.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Path
import app.map.render.AccessStep
import app.map.render.MapData
import app.map.render.MapStopPoint
import app.res.DimenRes
import uk.gov.valbelix.tflgo.entities.disruptions.isMultipleStopsInsideGrayLine
import uk.gov.valbelix.tflgo.model.enums.StopPointType

class DumbbellPathBuilder(private val positionCalculator: StationPositionCalculator) {

    fun createDumbbellPaths(context: Context, stopPoint: MapStopPoint, allData: MapData):
        List<PathRenderer>{
        val pathOffsetSize = context.resources.getDimension(DimenRes.H)
        var pathRendererList: List<PathRenderer> = emptyList()

        // One PathRenderer is made per dumbbell, in dumbbell order, so a stop point with no
        // dumbbells yields an empty list.
        stopPoint.dumbbells.forEach { dumbbell ->
            val (from, to) = dumbbell.rawDumbbell
            // Both ends must exist in stopPointMap, or checkNotNull throws IllegalStateException
            // naming the missing id. The first calls below throw NoSuchElementException if no
            // station matches.
            val fromStopPoint = checkNotNull(allData.stopPointMap[from.stopPointId]) {
                "${from.stopPointId} not found"
            }
            val toStopPoint = checkNotNull(allData.stopPointMap[to.stopPointId]) {
                "${to.stopPointId} not found"
            }
            val fromStation = fromStopPoint
                .stations.first { it.stationId == from.stationId }
            val toStation = toStopPoint.stations.first { it.stationId == to.stationId }
            // A stop point with no entry in the branch map gets an empty branch list instead of
            // failing.
            val fromBranches = allData.branchStopMap[fromStopPoint.stopPointId].orEmpty()
            val toBranches = allData.branchStopMap[toStopPoint.stopPointId].orEmpty()

            val hasGrayLine = allData.affectedStopsBySuspendedSegments.isMultipleStopsInsideGrayLine(
                firstStopPointId = fromStopPoint.stopPointId,
                firstStationId = fromStation.stationId,
                firstAdjacentLinesIds = fromStation.lineIds,
                secondStopPointId = toStopPoint.stopPointId,
                secondStationId = toStation.stationId,
                secondAdjacentLinesIds = toStation.lineIds
            )

            val path = Path()
            val h1 = positionCalculator.calculatePosition(fromBranches, fromStation)
            val h2 = positionCalculator.calculatePosition(toBranches, toStation)

            var fromX = h1.x
            var fromY = h1.y
            var toX = h2.x
            var toY = h2.y

            // On each axis where the two ends differ, each end moves pathOffsetSize toward the
            // other, so the line stops short of both stations. Coordinates that are equal stay as
            // they are. For example, (0, 0) to (100, 0) with offset 10 becomes (10, 0) to (90, 0).
            if (fromX < toX){
                fromX += pathOffsetSize
                toX -= pathOffsetSize
            }else
                if (fromX > toX){
                    fromX -= pathOffsetSize
                    toX += pathOffsetSize
                }

            if (fromY < toY){
                fromY += pathOffsetSize
                toY -= pathOffsetSize
            }else
                if (fromY > toY){
                    fromY -= pathOffsetSize
                    toY += pathOffsetSize
                }

            path.moveTo(fromX, fromY)
            path.lineTo(toX, toY)
            val hasNormalLines = fromStation.hasNormalLines &&
                    toStation.hasNormalLines &&
                    stopPoint.type == StopPointType.INTERCHANGE

            // Secondary styling is turned off if the access state at either end is a line end.
            val hasObdeVioLines = fromStation.hasObdeVioLines &&
                toStation.hasObdeVioLines &&
                fromStation.accessState !is AccessStep.LineEnd &&
                toStation.accessState !is AccessStep.LineEnd

            pathRendererList += PathRenderer(
                context,
                routePath = path,
                dumbbell = dumbbell,
                hasPrimary = hasNormalLines,
                hasSecondary = hasObdeVioLines,
                isInverted = hasGrayLine
            )
        }

        return pathRendererList
    }

}
