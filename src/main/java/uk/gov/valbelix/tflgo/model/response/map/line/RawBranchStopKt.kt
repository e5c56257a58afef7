@file:JvmName("RawBranchStopKt")

package uk.gov.valbelix.tflgo.model.response.map.line

import uk.gov.valbelix.tflgo.entities.disruptions.LineSegmentFeature

/**
 * Returns the segments joining this stop to its neighbours, each listing this stop first. For
 * stops [A, B, C] and this stop B, the result is [B, A] and [B, C]. For A it is only [A, B]. A
 * stop not in the list gives an empty list.
 */
fun RawBranchStop.findSegmentsAroundStop(
    line: RawLine,
    branchStopsWithoutHidden: List<RawBranchStop>,
    branch: RawBranch?
): List<LineSegmentFeature> {

    // When several tracks run between the same two stops, the last stop of the previous branch is
    // prepended so the segment leading into this branch is picked rather than every segment that
    // starts at the same station.
    val branchStops = branchStopsWithoutHidden.distinctBy { it.stopPointId }
    // The last stop of the first previous branch becomes the predecessor of this branch's first
    // stop.
    val firstStopOfTheBranch = if (branch?.prevBranchIds?.isNotEmpty() == true) {
        line.branches.firstOrNull { currentBranch ->  currentBranch.branchId == branch.prevBranchIds.first()}?.branchStops?.last()
    } else {
        null
    }
    val stopsWithLastStopFromPreviousBranch = firstStopOfTheBranch?.takeIf { it.stopPointId != branchStops.firstOrNull()?.stopPointId }?.let { listOf(it) + branchStops } ?: branchStops
    // distinctBy kept the first occurrence of each stopPointId, so there is at most one match
    // after the prepended stop.
    val indexOfThisStation = stopsWithLastStopFromPreviousBranch.indexOfFirst { it.stopPointId == stopPointId }
    if (indexOfThisStation.toInt() == -1) return emptyList()
    // getOrNull returns null past either end, so end stops get a single segment.
    val previousStop = stopsWithLastStopFromPreviousBranch.getOrNull((indexOfThisStation.toInt() - 1))
    val nextStop = stopsWithLastStopFromPreviousBranch.getOrNull((indexOfThisStation.toInt() + 1))

    val segments = buildList {
        if (previousStop != null) {
            add(LineSegmentFeature(setOf(stopPointId, previousStop.stopPointId)))
        }
        if (nextStop != null) {
            add(LineSegmentFeature(setOf(stopPointId, nextStop.stopPointId)))
        }
    }

    return segments
}
