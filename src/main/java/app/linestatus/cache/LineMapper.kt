/*
 * Converts a RawLine into a Line. Its termini come from the branch ends, and its stops are the
 * supplied stop points that appear on any branch.
 */
package app.linestatus.cache

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine

class LineMapper {

    fun toLine(
        rawLine: RawLine,
        stopPoints: List<StopPoint>
    ): Line {
        val branchEnds = rawLine.branches
            .fold(mutableListOf<String>()) { acc, prev ->
                val lineStops = prev.branchStops
                    .filter { stop ->
                        !stop.stopPointId.equals("Hidden", ignoreCase = true) &&
                            !stop.stopPointId.equals("Towards", ignoreCase = true)
                    }
                val ends = mutableSetOf<String>()
                // Stops with id Hidden or Towards are skipped first. A branch with no previous
                // branches adds its first remaining stop, and one with no next branches adds its
                // last; first() and last() throw if every stop on such a branch was skipped.
                if (prev.prevBranchIds.isEmpty()) ends.add(lineStops.first().stopPointId)
                if (prev.nextBranchIds.isEmpty()) ends.add(lineStops.last().stopPointId)
                acc.addAll(ends)
                acc
            }
            .toSet()

        // Ids containing both Hidden and Intersection are dropped, and this match is
        // case-sensitive, unlike the termini filter.
        val stopPointIds = rawLine.branches.asSequence()
            .flatMap { it.branchStops.asSequence() }
            .map { it.stopPointId }
            .distinct()
            .filter { !(it.contains("Hidden") && it.contains("Intersection")) }
            .toList()

        return Line(
            id = rawLine.apiId,
            name = rawLine.name,
            stopPoints = stopPoints.filter { stopPointIds.contains(it.id) },
            termini = branchEnds
        )
    }
}
