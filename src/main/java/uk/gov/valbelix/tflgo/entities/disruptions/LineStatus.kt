/*
 * Defines a line's status and extension helpers that sort disruption details by their status text.
 * Lines flow to their disruption details, which are filtered against fixed status lists to give
 * affected routes. Those routes become consecutive stop segments that are checked against stops
 * and segment features. Status matching ignores case, and ordering uses the display severity
 * derived from each status string.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

import java.io.Serializable

import uk.gov.valbelix.tflgo.entities.Line

/**
 * Carries closure and issue flags plus the service message and all disruption details for one
 * line.
 */
data class LineStatus(
    val hasIssues: Boolean,
    val isClosed: Boolean,
    val lineServiceMessage: LineServiceMessage,
    val lineDisruptionDetails: List<LineDisruptionInfo>,
) : Serializable

/**
 * A line with a null status contributes nothing; routes from several matching details are
 * concatenated without removing duplicates.
 */
fun List<Line>.getAllHaloRoutes(): List<AffectedRoute> {
    return flatMap { it.status?.lineDisruptionDetails ?: emptyList() }
        .filter { line ->
            getValidStatusForHalos().any {
                it.equals(line.status, ignoreCase = true)
            }
        }
        .flatMap { it.affectedRoutes }
}

/**
 * Returns each line id once, in first-seen order, for segments whose either end is the given stop.
 */
fun List<AffectedSegment>.getAllAffectedLinesId(stopPointId: String): List<String> {
    return filter { affectedSegment ->
        affectedSegment.naptanA == stopPointId || affectedSegment.naptanB == stopPointId
    }.map { it.lineId }.distinct()
}

/**
 * Equal statuses appear once; for example two "Minor Delays" entries and one "Closed" give two
 * names joined by ", " in ascending severity level.
 */
fun List<LineDisruptionInfo>.getDisruptions() = removeDuplicateStatus()
    .sortedWith { a, b ->
        compareValues(a.displaySeverity.severityLevel, b.displaySeverity.severityLevel)
    }
    .joinToString(", ", transform = { it.status })

/**
 * These are added to the grey-line statuses only when choosing halo routes.
 */
private val HIGH_ALERT_SEVERITIES = listOf("Severe Delays", "Reduced Service", "Minor Delays")

private fun getValidStatusForHalos() =
    (getValidStatusForGreyLines() + HIGH_ALERT_SEVERITIES)

/**
 * Gray Line means any of the values below for a Line ".status"
 * It's pretty much all the "Part X" or "X" statuses.
 */
private fun getValidStatusForGreyLines(): List<String> = listOf(
    "Closed",
    "Part Closed",
    "Suspended",
    "Part Suspended",
    "Planned Closure",
    "Part Closure",
    "Service Closed"
)

fun List<AffectedStop>.isInsideGrayLine(stopPointId: String, stationId: Int): Boolean =
    any { line ->
        line.stopPointId == stopPointId && (line.stationId.contains(stationId))
    }

/**
 * With two or more adjacent lines, a matching stop must list every adjacent line id; for example
 * adjacent ids "a" and "b" against a stop listing only "a" give false.
 */
fun List<AffectedStop>.isInsideGrayLine(
    stopPointId: String,
    stationId: Int,
    adjacentLinesIds: List<String>
): Boolean {
    if (adjacentLinesIds.size > 1) {
        val stops: List<AffectedStop> = filter { line ->
            line.stopPointId == stopPointId && (line.stationId.contains(stationId))
        }
        return stops.isNotEmpty() && stops.any { affectedStop: AffectedStop ->
            affectedStop.lineIds.containsAll(adjacentLinesIds)
        }
    }
    // Zero or one adjacent line falls back to matching the stop point and station alone.
    return isInsideGrayLine(stopPointId, stationId)
}

/**
 * Every feature must touch the stop through a closed or suspended segment of this line; one
 * failing feature makes the result false.
 */
fun List<LineSegmentFeature>.isSegmentAroundStop(
    stopPointId: String,
    lineId: String,
    closedOrSuspendedSegments: List<AffectedSegment>
): Boolean {
    // With no features there is nothing to disprove, so the stop counts as surrounded.
    if (isEmpty()) return true

    val isOnlyOneSegment = this.size == 1

    forEach { segment ->
        val filterBy = closedOrSuspendedSegments.filter { it.lineId == lineId }
        if (filterBy.isEmpty()) return false

        val ids = segment.ids
        val isSegmentCloseToStop = filterBy.any {
            // A single feature only needs the segment to touch the stop; with several, the
            // segment's far end must also be in that feature's ids.
            if (isOnlyOneSegment) {
                it.naptanA == stopPointId || it.naptanB == stopPointId
            } else {
                (it.naptanA == stopPointId && ids.contains(it.naptanB)) ||
                    (it.naptanB == stopPointId && ids.contains(it.naptanA))
            }
        }

        if (!isSegmentCloseToStop) {
            return false
        }
    }

    return true
}

/**
 * Keeps a segment only if its reversed() counterpart exists on the same line, so a route from A to
 * B alone yields nothing.
 */
fun List<AffectedRoute>.affectedSegmentsInBothDirections(): List<AffectedSegment> {
    return this.toAffectedSegments().groupBy { it.lineId }.flatMap { (_, naptanPairs) ->
        naptanPairs.filter { segment ->
            naptanPairs.contains(segment.reversed())
        }
    }
}

/**
 * A sequence of n stops gives n-1 segments, and a sequence with one stop or none gives no
 * segments.
 */
fun List<AffectedRoute>.toAffectedSegments(): List<AffectedSegment> = this.flatMap { route ->
    route.naptanSequence
        .zipWithNext()
        .map { (naptanA, naptanB) ->
            AffectedSegment(lineId = route.lineId, naptanA, naptanB)
        }
}

fun List<AffectedStop>.isMultipleStopsInsideGrayLine(
    firstStopPointId: String,
    firstStationId: Int,
    firstAdjacentLinesIds: List<String>,
    secondStopPointId: String,
    secondStationId: Int,
    secondAdjacentLinesIds: List<String>
): Boolean {
    val isFirstStopInGrayLine =
        isInsideGrayLine(firstStopPointId, firstStationId, firstAdjacentLinesIds)
    val isSecondStopInGrayLine =
        isInsideGrayLine(secondStopPointId, secondStationId, secondAdjacentLinesIds)

    return isFirstStopInGrayLine || isSecondStopInGrayLine
}

// Pairs each stop id with the next one to form consecutive halo segments
fun List<String>.makePairsOfHalosSegment(): List<HalosSegment> =
    toSet().zipWithNext { previous, current -> HalosSegment(previous, current) }

/**
 * Keeps the first entry for each status, then sorts stably by ascending severity level.
 */
fun List<LineDisruptionInfo>.removeDuplicateStatus(): List<LineDisruptionInfo> {
    return this.distinctBy { it.status }
        .sortedWith { a, b ->
            compareValues(a.displaySeverity.severityLevel, b.displaySeverity.severityLevel)
        }
}

/**
 * Entries count as duplicates only when both status and description match.
 */
fun List<LineDisruptionInfo>.removeDuplicateDescription(): List<LineDisruptionInfo> {
    return this.distinctBy { lineStatus: LineDisruptionInfo ->
        lineStatus.status to lineStatus.description
    }.sortedWith { a, b ->
        compareValues(a.displaySeverity.severityLevel, b.displaySeverity.severityLevel)
    }
}

fun List<Line>.getAllClosedOrSuspendedRoutes(): List<AffectedRoute> =
    this.flatMap { it.status?.lineDisruptionDetails ?: emptyList() }
        .filter { line ->
            getValidStatusForGreyLines().any {
                it.equals(line.status, ignoreCase = true)
            }
        }
        .flatMap { it.affectedRoutes }

/**
 * Recomputed from the status string on every access.
 */
val LineDisruptionInfo.displaySeverity: DisplaySeverity
    get() = DisplaySeverity.fromString(status)

val LineDisruptionInfo.severity: Severity
    get() = Severity.fromString(status)

val LineDisruptionInfo.highAlertDisplaySeverity: HighAlertDisplaySeverity
    get() = HighAlertDisplaySeverity.fromString(status)
