/*
 * Turns each list of bus stop points from the repository into one point per NaPTAN code. Points
 * that are not public, have no lines, or lack a code or coordinates are dropped first.
 */
package app.minevia

import app.repository.BusStopPointsRepository
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint

class MineViaUseCase(private val mineViaRepository: BusStopPointsRepository) {
    /**
     * groupBy keeps groups in first-seen order, and no group is empty, so reduce always has a
     * starting element. A group with a single point is returned as the same object, not rebuilt.
     */
    fun getDeduplicatedMineVia() =
        mineViaRepository.getMineVia()
            .map { points ->
                return@map points
                    .filter { it.isPublic() && it.hasLines() && it.naptan != null }
                    .filter { it.naptan?.isNotEmpty() == true }
                    .filter { it.latitude != null && it.longitude != null }
                    .groupBy { it.naptan }
                    .map { (_, pointsWithSameNaptan) -> pointsWithSameNaptan.reduce { acc, busStopPoint ->
                        // Keep the stop with the lower id and merge the lines of both
                        val preferred = if ((busStopPoint.id ?: 0) < (acc.id ?: 0)) busStopPoint else acc
                        // A null id counts as 0, and on equal ids the accumulated point wins. For
                        // example, ids 5 and 3 with lines [a, b] and [b, c] give the id-3 point's
                        // fields with lines [a, b, c], the accumulated lines first.
                        BusStopPoint(
                            id = preferred.id,
                            name = preferred.name,
                            latitude = preferred.latitude,
                            longitude = preferred.longitude,
                            letter = preferred.letter,
                            naptan = preferred.naptan,
                            type = preferred.type,
                            towards = preferred.towards,
                            lines = (acc.lines.orEmpty() + busStopPoint.lines.orEmpty()).distinct(),
                            disruption = preferred.disruption
                        )
                    }}
            }
}
