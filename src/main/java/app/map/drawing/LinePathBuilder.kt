/*
 * Builds the Android Path segments that draw one transit line on the map, then marks each segment
 * as closed or halo. buildLine calls buildBranchSegments twice, once with the normal stop filter
 * and once with the obdeVio filter, and passes both lists to LineOverlay. buildBranchSegments
 * walks each branch's visible stops in order, extending a shared Path with straight lines and with
 * arcs around corner points from CurveGeometry, and starts a new segment at each stop that is
 * drawn on the canvas. A branch's end state is kept in BranchData under its branch id, so a later
 * branch whose first prevBranchId names it picks up at that spot; the earlier branch must
 * therefore come first in rawLine.branches.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import app.map.LineOverlay
import app.map.render.MapHalosSegment
import app.map.render.MapLineSegment
import app.map.render.MapStation
import app.map.render.MapStopPoint
import app.map.CurveGeometry
import uk.gov.valbelix.tflgo.R
import app.ui.IntersectPoint
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment
import uk.gov.valbelix.tflgo.model.enums.StopPointType
import uk.gov.valbelix.tflgo.model.response.map.line.LinePos
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine

class LinePathBuilder(
    private val context: Context,
    private val obdeVioMode: Boolean,
) {
    /**
     * Pixel size of one map unit; every stop offset, curve radius and default radius below is
     * multiplied by it.
     */
    private val unitSize = context.resources.getDimension(R.dimen.map_unit_size)
    private val geometry = CurveGeometry()
    private val statusResolver = LineStatusMapper()

    fun buildLine(
        stopPointMap: Map<String, MapStopPoint>,
        rawLine: RawLine,
        haloSegments: List<AffectedSegment>,
        closedOrSuspendedSegments: List<AffectedSegment>,
    ): LineOverlay {
        // The first list uses the normal-mode stop filter and the second the obdeVio filter.
        return LineOverlay(
            context,
            rawLine,
            buildBranchSegments(stopPointMap, rawLine, haloSegments, closedOrSuspendedSegments, false),
            buildBranchSegments(stopPointMap, rawLine, haloSegments, closedOrSuspendedSegments, true),
            obdeVioMode
        )
    }

    private fun buildBranchSegments(
        stopPointMap: Map<String, MapStopPoint>,
        rawLine: RawLine,
        haloSegments: List<AffectedSegment>,
        closedOrSuspendedSegments: List<AffectedSegment>,
        disableObdeVio: Boolean,
    ): List<MapLineSegment> {
        val segments = mutableListOf<MapLineSegment>()
        // Keyed by the previous drawn stop (null before the branch's first cut) and the current
        // one; a repeated pair replaces the earlier entry, and only this map's values are
        // returned.
        val segmentsByStops = mutableMapOf<Pair<RawBranchStop?, RawBranchStop>, MapLineSegment>()
        // Shared across branches: a branch with no prevBranchIds keeps adding to the path left
        // after the previous branch's last cut until its first non-hidden stop moves the pen.
        var segmentPath = Path()

        val branches = mutableMapOf<Int, BranchData>()

        rawLine.branches.forEach { branch ->
            var isFirstBranchStop = true
            var previousPoint: PointF? = null
            var lastPoint = PointF()
            var branchStart = ""
            var branchPreviousStopPoint: RawBranchStop? = null

            if (branch.prevBranchIds.isNotEmpty()) {
                // If that branch id has not been stored yet, the default state below is kept, yet
                // isFirstBranchStop still becomes false, so drawing continues from the origin
                // point.
                val prevBranch = branches[branch.prevBranchIds[0].toInt()]

                prevBranch?.let {
                    previousPoint = prevBranch.getPreviousPoint()
                    prevBranch.getLastPoint()?.let { point ->
                        lastPoint = point
                        segmentPath.moveTo(lastPoint.x, lastPoint.y)
                    }
                    branchStart = prevBranch.getStopPointId()
                    branchPreviousStopPoint = prevBranch.getPreviousBranchStop()
                }
                isFirstBranchStop = false
            }

            // Stops hidden in the current mode are dropped before any geometry is worked out, so
            // the index lookups below refer to this filtered list.
            val checkValues = branch.branchStops
                .filter { if (disableObdeVio) it.isVisibleInObdeVioMode() else it.isVisibleInNormalMode() }

            var previousStationPoint: PointF? = null
            var stationOffsetRadius = 0f

            checkValues.forEachIndexed  { index, curBranchStopPoint ->
                val curStopPoint = stopPointMap[curBranchStopPoint.stopPointId] ?: error("Doesn't exist ${curBranchStopPoint.stopPointId}")
                val curStation = curStopPoint.stations.find {it.stationId == curBranchStopPoint.stationId}

                if (curStation != null) {
                    val curStopPointPos = curBranchStopPoint.linePos
                    // Station's scaled position plus its line offset in pixels; for example, an
                    // offset vector of (1, 0) with unitSize 10 moves the point 10 px right.
                    var curPoint = stopPosition(curStation, curStopPointPos, unitSize)

                    // Get offset point of station
                    val unitOffsetPt1 = geometry.vectorFromPolar(curStopPointPos.angle, curStopPointPos.offset)
                    val stationOffset = curStopPointPos.offset

                    // Get radius for curve
                    var radius = if(curStopPointPos.radius>0) curStopPointPos.radius * unitSize else 0f

                    // Leading HIDDEN stops only set previousPoint, so the first visible stop
                    // places the pen and can still turn a corner from that hidden direction.
                    if (isFirstBranchStop) {
                        if (curStopPoint.type == StopPointType.HIDDEN) {
                            // If routeSection marked as HIDDEN then ignore
                            previousPoint = curPoint
                            // In this case do NOT mark isFirstBranchStop as false
                        } else {
                            // Update lastPoint for first station
                            segmentPath.moveTo(curPoint.x, curPoint.y)
                            lastPoint = curPoint
                            // Keeps a previousPoint inherited from an earlier branch or a hidden
                            // stop rather than overwriting it.
                            previousPoint = previousPoint ?: lastPoint
                            isFirstBranchStop = false
                        }
                        // Check if station is intersection
                    } else if (curStopPoint.type == StopPointType.INTERSECTION) {
                        // Retrieve next point
                        val nextBranchStopPoint = checkValues[index + 1]
                        val nextStopPoint = stopPointMap[nextBranchStopPoint.stopPointId]
                        val nextStation = nextStopPoint!!.stations
                            .first { it.stationId == nextBranchStopPoint.stationId }

                        // Get the offset point for next station
                        val nextNextStopPointPos = nextBranchStopPoint.linePos
                        val nextNext = stopPosition(nextStation, nextNextStopPointPos, unitSize)

                        // Small intersection - default to 3.5 units if no value specified
                        val intersectSmall = if(radius>0) radius else unitSize * 3.5f

                        // Decide on how to get corner point
                        val previous = previousPoint
                        // With no previous point the corner sits at the intersection; for a
                        // diagonal approach it sits at lastPoint; if previous and the next stop
                        // lie on the same horizontal line, no curve is drawn and the pen jumps to
                        // the intersection; otherwise the corner is at the intersection.
                        val cornerPoint = if (previous == null) {
                            geometry.findCornerPoint(lastPoint, curPoint, nextNext).also { curPoint = lastPoint }
                        } else if((curPoint.x!=previous.x && curPoint.y!=previous.y)) {
                            geometry.findCornerPoint(previous, lastPoint, nextNext).also { curPoint = lastPoint }
                        } else if((previous.x != nextNext.x && previous.y == nextNext.y)) {
                            segmentPath.moveTo(curPoint.x,curPoint.y)
                            previousPoint = null
                            null
                        } else {
                            geometry.findCornerPoint(previous, curPoint, nextNext).also { curPoint = lastPoint }
                        }

                        // Draw curve between intersection and lines either side
                        if (cornerPoint != null) {
                            val mapCurve = geometry.buildCurve(
                                cornerPoint,
                                cornerPoint.turnAmount,
                                cornerPoint.curDirection,
                                intersectSmall
                            )
                            val startAngleDegrees = Math.toDegrees(mapCurve.startAngle.toDouble())
                            val offsetX = unitOffsetPt1.x.toFloat()
                            val offsetY = unitOffsetPt1.y.toFloat()
                            // The arc's bounding square is centred on the curve centre, shifted
                            // back by this station's offset vector; turnAmount is the sweep in
                            // degrees, and forceMoveTo false makes Path join the current point to
                            // the arc start with a straight line.
                            segmentPath.arcTo(
                                mapCurve.centrePoint.x - offsetX - mapCurve.curveRadius,
                                mapCurve.centrePoint.y - offsetY - mapCurve.curveRadius,
                                mapCurve.centrePoint.x - offsetX + mapCurve.curveRadius,
                                mapCurve.centrePoint.y - offsetY + mapCurve.curveRadius,
                                startAngleDegrees.toFloat(),
                                cornerPoint.turnAmount,
                                false
                            )

                            previousPoint = cornerPoint
                            // The curve already heads toward the next stop, so lastPoint is moved
                            // straight to that stop's position.
                            lastPoint = nextNext
                        } else {
                            lastPoint = curPoint
                        }
                        // Even if the distance is very short add it
                    } else if (geometry.isNear(lastPoint, curPoint)) {
                        // Stops close together get a plain straight line with no curve.
                        segmentPath.lineTo(curPoint.x, curPoint.y)
                        previousPoint = lastPoint
                        lastPoint = curPoint
                    } else {
                        // Scales by the previous station's offset, set at the end of the last
                        // iteration; it is 0 at a branch's first stop.
                        val comparativeSize = geometry.compareDistance(previousStationPoint, curStation.position, lastPoint) * stationOffsetRadius
                        if (!(radius > 0f)) {
                            // Default radius: comparativeSize 0.5 with unitSize 10 gives (0.5 +
                            // 3.5) × 10 = 40 px.
                            radius = (comparativeSize + 3.5f) * unitSize // default 3.5
                        }

                        var cornerPoint: IntersectPoint? = null

                        val previous = previousPoint
                        // With no earlier direction there is no corner to round, so only a
                        // straight line is drawn.
                        if (previous == null) {
                            // If first two points then no need for initial line and no offset either
                            segmentPath.lineTo(curPoint.x, curPoint.y)
                            lastPoint = curPoint
                        } else if (previous.x == curPoint.x && previous.y == curPoint.y) {
                            // A stop at the same spot as previousPoint gives no direction to turn
                            // from, so the pen just moves and the direction is reset.
                            segmentPath.moveTo(curPoint.x, curPoint.y)
                            lastPoint = curPoint
                            previousPoint = null
                        } else {
                            cornerPoint =
                                geometry.findCornerPoint(previous, lastPoint, curPoint)
                        }

                        // Draw curve between intersection and lines either side
                        if (cornerPoint != null) {
                            val mapCurve = geometry.buildCurve(
                                cornerPoint,
                                cornerPoint.turnAmount,
                                cornerPoint.curDirection,
                                radius
                            )
                            val startAngleDegrees = Math.toDegrees(mapCurve.startAngle.toDouble())
                            val offsetX = unitOffsetPt1.x.toFloat()
                            val offsetY = unitOffsetPt1.y.toFloat()
                            segmentPath.arcTo(
                                mapCurve.centrePoint.x - offsetX - mapCurve.curveRadius,
                                mapCurve.centrePoint.y - offsetY - mapCurve.curveRadius,
                                mapCurve.centrePoint.x - offsetX + mapCurve.curveRadius,
                                mapCurve.centrePoint.y - offsetY + mapCurve.curveRadius,
                                startAngleDegrees.toFloat(),
                                cornerPoint.turnAmount,
                                false
                            )
                            // Straight run from the arc's end to this stop.
                            segmentPath.lineTo(curPoint.x, curPoint.y)
                            previousPoint = cornerPoint
                            lastPoint = curPoint
                        }
                    }

                    // Reset prev stop point
                    previousStationPoint = curStation.position

                    // Only add segment path for map stop points
                    if(curStopPoint.type.drawnOnCanvas() && branchStart!=curStopPoint.stopPointId) {
                        segments.add(MapLineSegment(segmentPath, branch.isDashed, branch.branchDepth))
                        segmentsByStops[branchPreviousStopPoint to curBranchStopPoint] =
                            MapLineSegment(segmentPath, branch.isDashed, branch.branchDepth)

                        branchStart = curStopPoint.stopPointId
                        segmentPath = Path()
                        // The new path starts where the last one ended, so consecutive segments
                        // join up.
                        segmentPath.moveTo(lastPoint.x, lastPoint.y)

                        branchPreviousStopPoint = curBranchStopPoint
                    }
                    // Saved for the radius worked out at the next stop.
                    stationOffsetRadius = stationOffset
                }
            }
            // Stores where this branch ends, so a branch that continues from it starts with the
            // same point, direction and stop.
            branches[branch.branchId] = BranchData(
                branchStart,
                branchPreviousStopPoint,
                previousPoint,
                lastPoint
            )
        }

        // Construct map of start and end stop points and values unpacked from route sections and statuses
        // value tells whether the segment is closed or suspended, or a halo segment
        val segmentStatusMap = statusResolver.buildStatusMap(stopPointMap, rawLine, disableObdeVio, closedOrSuspendedSegments, haloSegments)

        // Statuses are looked up by stop point id pair; a null first stop becomes a null key, and
        // an empty string for the group check.
        return segmentsByStops.map { (key, segment) ->
            val isClosed = segmentStatusMap[key.first?.stopPointId to key.second.stopPointId] == PanelState.CLOSED
            val isHalo = segmentStatusMap[key.first?.stopPointId to key.second.stopPointId] == PanelState.HALO
            val bothStopsInGroup = bothStopsInGroup(rawLine, key.first?.stopPointId.orEmpty(), key.second.stopPointId)

            segment.copy(isClosed = isClosed, halosSegment = MapHalosSegment(isHalo, bothStopsInGroup))
        }.sortedWith(compareBy<MapLineSegment>({ !it.isClosed }, { it.layerDepth }))
    }

    /**
     * A null position returns a point at (0, 0).
     */
    private fun stopPosition(station: MapStation, pos: LinePos?, unitSize:Float): PointF {
        val point = PointF()
        // Get offset point of station
        if (pos != null) {
            val unitOffsetPt = geometry.vectorFromPolar(
                pos.angle,
                pos.offset
            )

            point.x = (station.scaledX + unitOffsetPt.x * unitSize).toFloat()
            point.y = (station.scaledY + unitOffsetPt.y * unitSize).toFloat()
        }

        return point
    }

    /**
     * True only when both stop ids are in the halo station set for this line's apiId.
     */
    private fun bothStopsInGroup(rawLine: RawLine, fromStopPointId: String, toStopPointId: String): Boolean {
        val stopInGroupIds = MapHalosSegment.HalosSegmentFactory.stationIdsForLine(rawLine.apiId)
        return stopInGroupIds.contains(fromStopPointId) && stopInGroupIds.contains(toStopPointId)
    }

    /**
     * End-of-branch state read by later branches; equals and hashCode compare all four fields the
     * way a data class would.
     */
    private class BranchData(
        private val stopPointId: String,
        private val previousBranchStop: RawBranchStop?,
        private val previousPoint: PointF?,
        private val lastPoint: PointF?,
    ) {
        override fun hashCode(): Int {
            var result = stopPointId.hashCode()
            result = 31 * result + (previousBranchStop?.hashCode() ?: 0)
            result = 31 * result + (previousPoint?.hashCode() ?: 0)
            result = 31 * result + (lastPoint?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BranchData) return false

            if (stopPointId != other.stopPointId) return false
            if (previousBranchStop != other.previousBranchStop) return false
            if (previousPoint != other.previousPoint) return false
            if (lastPoint != other.lastPoint) return false

            return true
        }

        override fun toString(): String =
            "BranchData(stopPointId=$stopPointId, previousBranchStop=$previousBranchStop, previousPoint=$previousPoint, lastPoint=$lastPoint)"

        /**
         * Read only when a later branch starts from this one.
         */
        fun getStopPointId(): String = stopPointId
        fun getPreviousBranchStop(): RawBranchStop? = previousBranchStop
        fun getPreviousPoint(): PointF? = previousPoint
        fun getLastPoint(): PointF? = lastPoint
    }
}
