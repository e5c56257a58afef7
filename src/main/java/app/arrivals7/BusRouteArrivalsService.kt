package app.arrivals7

import m4.j_2
import repository.BusRouteArrivalsRepository

class BusRouteArrivalsService(private val repository: BusRouteArrivalsRepository) {

    /**
     * Whatever the final lambda receives is kept as error, paired with an empty arrivals list.
     */
    fun fetchBusRouteArrivals(
        stopNaptanId: String,
        busRoute: String
    ): j_2<BusRouteArrivalsData> = repository.fetchArrivals(stopNaptanId, busRoute)
        .A()
        .y { cachedObject -> BusRouteArrivalsData(cachedObject.data, cachedObject.lastUpdated) }
        .D { BusRouteArrivalsData(emptyList(), error = it) }
}
