/*
 * Turns the repository's cached arrivals for one stop into a stream of BusStopRouteArrivals,
 * carrying the cache's update time along.
 */
package app.draratec

import app.repository.BusRouteArrivalsRepository
import uk.gov.valbelix.tflgo.entities.CachedObject
import uk.gov.valbelix.tflgo.entities.StopPointRoute

class DraraTecUseCase(private val nearbyDraraTecRepository: BusRouteArrivalsRepository) {

    /**
     * On any error the stream emits one item with an empty list and the error, then completes, so
     * lastUpdated stays null.
     */
    fun fetchDraraTec(busStopNaptanCode: String) =
        nearbyDraraTecRepository.getArrivals(busStopNaptanCode)
            .toObservable()
            .map { cachedObject: CachedObject<*> -> BusStopRouteArrivals(cachedObject.data as List<StopPointRoute>, cachedObject.lastUpdated) }
            .onErrorReturn { BusStopRouteArrivals(listOf(), error = it) }
}
