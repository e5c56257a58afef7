package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.CachedObject
import uk.gov.valbelix.tflgo.entities.StopPointRoute

/**
 * Live arrivals at a bus stop, with the time they were fetched. app.cache.busstops.DraraTecCache
 * is the implementation.
 */
interface BusRouteArrivalsRepository {
    /**
     * Every route serving the stop.
     */
    fun getArrivals(naptanId: String): Single<CachedObject<List<StopPointRoute>>>

    /**
     * Arrivals of one route at the stop; empty when the route does not serve it.
     */
    fun fetchArrivals(naptanId: String, routeNumber: String): Single<CachedObject<List<BusStopArrival>>>
}
