package app.arrivals7

import io.reactivex.Observable
import repository.BusRouteArrivalsRepository

class BusRouteArrivalsService(private val repository: BusRouteArrivalsRepository) {

    /**
     * Whatever the final lambda receives is kept as error, paired with an empty arrivals list.
     */
    fun fetchBusRouteArrivals(
        stopNaptanId: String,
        busRoute: String
    ): Observable<BusRouteArrivalsData> = repository.fetchArrivals(stopNaptanId, busRoute)
        .A()
        .y { cachedObject -> BusRouteArrivalsData(cachedObject.data, cachedObject.lastUpdated) }
        .D { BusRouteArrivalsData(emptyList(), error = it) }
}
