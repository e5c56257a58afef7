/*
 * Builds the destination-grouped arrivals for one platform of a stop. It fetches the station's
 * arrivals from the repository and keeps the entry for the platform's line. It then picks one
 * fetched platform and groups its arrivals by destination, sorted by label. Each path that finds
 * nothing returns an empty list.
 */
package arrivals

import app.repository.StationArrivalsRepository

import io.reactivex.Single

import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

class GetPlatformArrivalsUseCase(private val torreLinRepository: StationArrivalsRepository) {

    fun getArrivalsForPlatform(
        platform: Platform,
        stopPoint: StopPoint
    ): Single<AllArrivalsForPlatform> {
        // With no naptanId there is nothing to query, so no repository call is made and
        // lastUpdated is null.
        val naptanId = platform.naptanId ?: return Single.just(AllArrivalsForPlatform(emptyList(), null))
        return torreLinRepository.getTorreLin(naptanId)
            .map { result ->
                val lineArrivals = result.data.firstOrNull { it.lineId == platform.lineId }
                // If the line has no entry, the result keeps the fetch time but has no arrivals.
                val platforms = lineArrivals?.platforms ?: return@map AllArrivalsForPlatform(
                    emptyList(),
                    result.lastUpdated
                )

                // A sole platform whose arrivals all await assignment is used whatever its number
                // or direction; since all() is true on an empty list, a sole platform with no
                // arrivals takes this branch too.
                val platformArrivals = if (platforms.size == 1 && platforms.first()
                        .arrivals
                        .all(Arrival::isAwaitingPlatform)
                ) {
                    platforms.first()
                } else {
                    // If no fetched platform matches, the result is empty but still carries
                    // lastUpdated.
                    platforms.firstOrNull { fetchedPlatform ->
                        platformMatches(fetchedPlatform, platform)
                    } ?: return@map AllArrivalsForPlatform(
                        emptyList(),
                        result.lastUpdated
                    )
                }.arrivals

                val consolidatedCheckTrain = "Check train"
                val arrivalsGroupedByDestination =
                    platformArrivals.groupBy { arrival ->
                        val arrivalNaptanId = arrival.destinationNaptanId ?: ""
                        // Arrivals ending at one of this platform's own naptans, and arrivals
                        // without a destination name, go under "Check train"; a missing
                        // destination id is checked as "". For example, two unnamed arrivals and
                        // one to "Brixton" give "Brixton" (1) then "Check train" (2).
                        if (platform.allNaptansContainsId(arrivalNaptanId, stopPoint))
                            consolidatedCheckTrain
                        else arrival.destinationName ?: consolidatedCheckTrain
                    }.map { (destination, arrivals) ->
                        ArrivalsByDestination(destination, arrivals)
                    }.sortedWith(compareBy(ArrivalsByDestination::destination))

                return@map AllArrivalsForPlatform(arrivalsGroupedByDestination, result.lastUpdated)
            }
    }

    /**
     * Matching uses the platform number when the fetched platform has one, and falls back to
     * direction equality when its number is null.
     */
    private fun platformMatches(
        platform: Platform,
        platformToMatch: Platform
    ): Boolean = if (platform.number == null) {
        platform.direction == platformToMatch.direction
    } else {
        platform.number == platformToMatch.number
    }
}
