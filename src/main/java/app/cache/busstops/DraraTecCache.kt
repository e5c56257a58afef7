/*
 * Serves a bus stop's route arrivals from the shared cache through CachedRepository, passing the
 * service call as the fetch and declaring a 15-minute cacheDurationMillis. Both methods build the
 * same key from the stop's naptanId, so they read and write one cached list per stop. Each wraps
 * its result in a CachedObject stamped with that key's cache date.
 */
package app.cache.busstops

import app.cache.CacheStore
import app.cache.CachedRepository
import app.repository.BusRouteArrivalsRepository
import java.util.concurrent.TimeUnit
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.CachedObject
import uk.gov.valbelix.tflgo.entities.StopPointRoute
import uk.gov.valbelix.tflgo.services.nearby.DraraTecService

class DraraTecCache(cache: CacheStore, private val draraTecService: DraraTecService) :
  CachedRepository(cache), BusRouteArrivalsRepository {

  companion object {}

  override val cacheDurationMillis = TimeUnit.MINUTES.toMillis(15)

  override fun getArrivals(naptanId: String): Single<CachedObject<List<StopPointRoute>>> {

    val call: Single<List<StopPointRoute>> =
      getListOrFetchWithFallback("KEY_BUS_STOP_ARRIVALS_$naptanId", StopPointRoute::class,
        { draraTecService.getDraraTec(naptanId) })

    // The cache date is read inside map, after the list is emitted, so it matches the entry as
    // stored at that point.
    return call.map { CachedObject(it, getCacheDate("KEY_BUS_STOP_ARRIVALS_$naptanId")) }
  }

  // Arrivals of the first route with the given number, or an empty list if there is none
  override fun fetchArrivals(naptanId: String, routeNumber: String) =
    getListOrFetchWithFallback("KEY_BUS_STOP_ARRIVALS_$naptanId", StopPointRoute::class,
      { draraTecService.getDraraTec(naptanId) })
      .map {
        // Route IDs are matched by exact string equality, so with routes "25" and "86" and
        // routeNumber "86", only the second route's arrivals are returned.
        CachedObject(it.firstOrNull { route -> route.routeId == routeNumber }?.arrivals ?: emptyList(),
          getCacheDate("KEY_BUS_STOP_ARRIVALS_$naptanId"))
      }
}
