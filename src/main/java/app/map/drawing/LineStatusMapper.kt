/*
 * Works out a PanelState for one line for each ordered pair of adjacent drawn stop point ids:
 * CLOSED, HALO or NONE. It builds a successor graph of visible stops from the line's branches and
 * lists every path from a root stop to a dead end. It then walks each path pairwise against the
 * line's closed/suspended and halo segments. Closed results are merged across paths and converted
 * to PanelState. They are then combined with the halo results, with CLOSED winning over HALO.
 * Every pair is stored in both directions.
 */
package app.map.drawing

import app.map.render.AccessStep
import app.map.render.MapStopPoint
import app.ui.MapMerger
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine

class LineStatusMapper {

    fun buildStatusMap(
        stopPointMap: Map<String, MapStopPoint>,
        rawLine: RawLine,
        obdeVioMode: Boolean,
        closedOrSuspendedSegments: List<AffectedSegment>,
        haloSegments: List<AffectedSegment>,
    ): Map<Pair<String,String>, PanelState> {
        // Maps each visible branch stop to the stops that directly follow it.
        val branchAdjacencyList = mutableMapOf<RawBranchStop, MutableSet<RawBranchStop>>()
        // Holds the first visible stop of each branch that has no previous branches. These are the
        // start points of the path walk.
        val endingStops = mutableSetOf<RawBranchStop>()

        rawLine.branches.forEach { branch ->
            val stopsOnBranch = branch.branchStops.filter { if (obdeVioMode) it.isVisibleInObdeVioMode() else it.isVisibleInNormalMode() }
            // A branch with no stop visible in the current mode adds no links.
            if (branch.prevBranchIds.isNotEmpty()) {
                // A branch is joined on from the last visible stop of each of its previous
                // branches. For example, main A-B-C followed by branch D-E gives the link C→D.
                val prevBranches = rawLine.branches.filter { it.branchId in branch.prevBranchIds }
                prevBranches.mapNotNull { it.branchStops.lastOrNull { if (obdeVioMode) it.isVisibleInObdeVioMode() else it.isVisibleInNormalMode() } }
                    .forEach {
                        // The entry is created even when this branch has no visible stop, so the
                        // joining stop still has an empty successor set.
                        branchAdjacencyList[it] = branchAdjacencyList[it] ?: mutableSetOf()
                        stopsOnBranch.firstOrNull()?.let { firstStop -> branchAdjacencyList[it]?.add(firstStop) }
                    }
            } else stopsOnBranch.firstOrNull()?.let { endingStops.add(it) }

            // Consecutive visible stops are linked in branch order. Creating an entry for next
            // lets the final stop be found as a dead end.
            stopsOnBranch.zipWithNext().forEach { (current, next) ->
                branchAdjacencyList[current] = branchAdjacencyList[current] ?: mutableSetOf()
                branchAdjacencyList[next] = branchAdjacencyList[next] ?: mutableSetOf()
                branchAdjacencyList[current]?.add(next)
            }
        }

        // Breadth-first walk collecting every path from a starting stop to a stop with no successors
        val paths = mutableSetOf<List<RawBranchStop>>()
        // For example, with links A→B, B→C and B→D, the paths collected are [A,B,C] and [A,B,D]. A
        // stop with no successor entry also counts as a dead end.
        for (startingStation in endingStops) {
            val queue = ArrayDeque(listOf(listOf(startingStation)))
            while (queue.isNotEmpty()) {
                val path = queue.removeFirst()
                val neighbors = branchAdjacencyList[path.last()] ?: listOf()
                if (neighbors.isEmpty()) {
                    paths.add(path)
                }
                neighbors.forEach { neighbor ->
                    val newPath = path + neighbor
                    queue.addLast(newPath)
                }
            }
        }

        // Only segments for this line are used. Each is stored both ways so that travel direction
        // along the path does not matter.
        val closedSegments = closedOrSuspendedSegments
            .filter { it.lineId == rawLine.apiId }

        val closedPairs = mutableListOf<Pair<String, String>>().apply {
            closedSegments.forEach {
                addAll(listOf(it.naptanA to it.naptanB, it.naptanB to it.naptanA))
            }
        }

        val haloPairs = mutableListOf<Pair<String, String>>().apply {
            haloSegments
                .filter { it.lineId == rawLine.apiId }
                .forEach {
                    addAll(listOf(it.naptanA to it.naptanB, it.naptanB to it.naptanA))
                }
        }

        // Shared by all paths, so a pair seen on a later path overwrites the halo state from an
        // earlier one.
        val haloPairMap = mutableMapOf<Pair<String, String>, PanelState>()

        val closedPairMap = paths.map { path ->
            val segmentMap = mutableMapOf<Pair<String, String>, Boolean>()
            val closedStationSegment = mutableListOf<Pair<String, String>>()
            val haloStationSegment = mutableListOf<Pair<String, String>>()
            var closedIds: List<String> = emptyList()
            var haloIds: List<String> = emptyList()
            var stop = false
            var halo = false
            // Path stops are dropped if their stop point is not drawn on the canvas or is missing
            // from stopPointMap.
            val filteredList = path.filter { stopPointMap[it.stopPointId]?.type?.drawnOnCanvas() ?: false }
            filteredList
                .zipWithNext()
                .forEach { (beforeStop, afterStop) ->
                    val closedPair = beforeStop.stopPointId to afterStop.stopPointId
                    // In obdeVio mode, a LineEnd access state on either stop of the pair forces
                    // the pending segments closed.
                    val haloPair = beforeStop.stopPointId to afterStop.stopPointId
                    closedStationSegment.addAll(listOf(closedPair, afterStop.stopPointId to beforeStop.stopPointId))
                    haloStationSegment.addAll(listOf(haloPair, afterStop.stopPointId to beforeStop.stopPointId))

                    if (obdeVioMode) {
                        if (stopPointMap[afterStop.stopPointId]?.findStation(afterStop.stationId)?.accessState is AccessStep.LineEnd) stop = true
                        else if (stopPointMap[beforeStop.stopPointId]?.findStation(beforeStop.stationId)?.accessState is AccessStep.LineEnd) stop = true
                    }

                    // closedIds holds the closed partners of the previous stop. If the current
                    // pair's end is among them, a closed segment spanning the skipped stop in
                    // between also closes this pair. Once set, stop stays true until the pending
                    // segments are committed.
                    if ((closedPair in closedPairs) || closedPair.second in closedIds || stop) {
                        closedIds = emptyList()
                        stop = true
                    } else closedIds = closedPairs.filter { it.first == beforeStop.stopPointId }.map { it.second }

                    // The halo check follows the same rule as closed, using haloPairs, haloIds and
                    // the halo flag.
                    if ((haloPair in haloPairs) || haloPair.second in haloIds || halo) {
                        haloIds = emptyList()
                        halo = true
                    } else haloIds = haloPairs.filter { it.first == beforeStop.stopPointId }.map { it.second }


                    // Pending segments gather until the path reaches a stop with obdeVio lines,
                    // and then all of them get the same state. In normal mode, they are committed
                    // after every pair.
                    val isStopVisible = stopPointMap[afterStop.stopPointId]?.findStation(afterStop.stationId)?.hasObdeVioLines == true

                    // Pending segments are only committed once a visible stop is reached
                    if (isStopVisible || !obdeVioMode) {
                        segmentMap.putAll(closedStationSegment.associateWith { stop })
                        closedStationSegment.clear()

                        haloPairMap.putAll(haloStationSegment.associateWith {
                            if (halo) PanelState.HALO else PanelState.NONE
                        })
                        haloStationSegment.clear()

                        // The flags reset only on commit. A closure therefore marks every segment
                        // back to the last commit point, but none after it.
                        stop = false
                        halo = false
                    }
                }
            // Per-path maps are merged with BooleanAndCombiner, so a pair stays closed only when
            // every path that has it marks it closed. reduce throws if there are no paths.
            segmentMap
        }.reduce { acc, segmentMap ->
            with(MapMerger) { acc.mergeAll(arrayOf(segmentMap), BooleanAndCombiner) }.toMutableMap()
        }

        // Closed results become CLOSED or NONE and are then merged with the halo map through
        // ClosedHaloMerger.
        val closedHaloPairMap = with(MapMerger) { closedPairMap.mapValues { (_, it) -> if (it) PanelState.CLOSED else PanelState.NONE }.mergeAll(
            arrayOf(haloPairMap),
            ClosedHaloMerger
        ) }

        return closedHaloPairMap
    }

    private object BooleanAndCombiner : (Boolean, Boolean) -> Boolean {
        override fun invoke(first: Boolean, second: Boolean): Boolean = first && second
    }

    /**
     * The closed value is checked first, so CLOSED outranks HALO, and HALO outranks NONE.
     */
    private object ClosedHaloMerger : (PanelState, PanelState) -> PanelState {
        override fun invoke(closedPairValue: PanelState, haloPairValue: PanelState): PanelState {
            return when {
                closedPairValue == PanelState.CLOSED -> PanelState.CLOSED
                haloPairValue == PanelState.HALO -> PanelState.HALO
                else -> PanelState.NONE
            }
        }
    }
}
