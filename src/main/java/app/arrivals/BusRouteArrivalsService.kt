/*
 * Turns a repository fetch of arrivals for one stop and route into a stream of arrival data.
 */
package app.arrivals

import io.reactivex.Observable
import app.repository.BusRouteArrivalsRepository

class BusRouteArrivalsService(private val repository: BusRouteArrivalsRepository) {

    fun fetchBusRouteArrivals(
        stopNaptanId: String,
        busRoute: String
    ): Observable<BusRouteArrivalsData> = repository.fetchArrivals(stopNaptanId, busRoute)
        .toObservable()
        .map { cachedObject -> BusRouteArrivalsData(cachedObject.data, cachedObject.lastUpdated) }
        .onErrorReturn { BusRouteArrivalsData(emptyList(), error = it) }
}
