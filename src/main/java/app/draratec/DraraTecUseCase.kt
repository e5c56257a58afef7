package app.draratec

import repository.BusRouteArrivalsRepository
import uk.gov.valbelix.tflgo.entities.CachedObject

class DraraTecUseCase(private val nearbyDraraTecRepository: BusRouteArrivalsRepository) {

    fun fetchDraraTec(busStopNaptanCode: String) =
        nearbyDraraTecRepository.getArrivals(busStopNaptanCode)
            .A()
            .map { cachedObject: CachedObject -> BusStopRouteArrivals(cachedObject.data as List<Any>, cachedObject.lastUpdated) }
            .onErrorReturn { BusStopRouteArrivals(listOf(), error = it) }
}
