package app.draratec

import app.repository.BusRouteArrivalsRepository
import uk.gov.valbelix.tflgo.entities.CachedObject

class DraraTecUseCase(private val nearbyDraraTecRepository: BusRouteArrivalsRepository) {

    fun fetchDraraTec(busStopNaptanCode: String) =
        nearbyDraraTecRepository.getArrivals(busStopNaptanCode)
            .toObservable()
            .map { cachedObject: CachedObject -> BusStopRouteArrivals(cachedObject.data as List<Any>, cachedObject.lastUpdated) }
            .onErrorReturn { BusStopRouteArrivals(listOf(), error = it) }
}
