/*
 * Looks up bus stops near a point through the shared cache, with a 5-minute cacheDurationMillis.
 * Each distinct latitude, longitude and radius combination gets its own cache entry.
 */
package app.cache.busstops

import app.cache.CacheStore
import app.cache.CachedRepository
import app.repository.NearbyBusStopRepository
import java.util.concurrent.TimeUnit
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStopRequest
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopService

class NearbyBusStopCache(cache: CacheStore, private val nearbyBusStopService: NearbyBusStopService) :
  CachedRepository(cache), NearbyBusStopRepository {

  companion object {}

  override val cacheDurationMillis: Long = TimeUnit.MINUTES.toMillis(5)

  /**
   * For latitude 51.5, longitude -0.12 and radius 200, the key is
   * "KEY_NEARBY_BUS_STOP-51.5--0.12-200". Requests that differ in any one of the three fields
   * never share an entry.
   */
  fun cacheKey(nearbyBusStopRequest: NearbyBusStopRequest): String =
    "KEY_NEARBY_BUS_STOP-${nearbyBusStopRequest.latitude}-" +
      "${nearbyBusStopRequest.longitude}-${nearbyBusStopRequest.radius}"

  /**
   * The service call is passed as a lambda, so getOrFetchList decides whether it runs.
   */
  override fun getSyraRio(nearbyBusStopRequest: NearbyBusStopRequest): Single<List<NearbyBusStop>> =
    getOrFetchList(cacheKey(nearbyBusStopRequest), NearbyBusStop::class) {
      nearbyBusStopService.getSyraRio(nearbyBusStopRequest)
    }
}
