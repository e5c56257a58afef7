/*
 * Serves the arrivals lists for one stop, keyed by its naptan id, through the base class's
 * getListOrFetchWithFallback. That call always goes to ArrivalsService first and reads the cache
 * only when the call fails. Each list is wrapped in CachedObject with the creation date of the
 * cache entry under the same key. The API version sent with each call depends on whether
 * MapDataSource reports its group lines as loaded.
 */
package app.cache

import app.map.render.MapDataSource
import app.repository.StationArrivalsRepository
import java.util.concurrent.TimeUnit
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.CachedObject
import uk.gov.valbelix.tflgo.entities.LineArrivals
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsService

class ArrivalsRepository(
    cache: CacheStore,
    private val arrivalsService: ArrivalsService,
    private val mapDataSource: MapDataSource
) : CachedRepository(cache), StationArrivalsRepository {

    /**
     * Successful responses are stored with this TTL, which is 900000 ms.
     */
    override val cacheDurationMillis = TimeUnit.MINUTES.toMillis(15)

    /**
     * The two prefixes keep the two list kinds apart in the shared store; the naptan id is
     * appended to form each key.
     */
    companion object {
        private const val STATION_ARRIVAL_CACHE_KEY = "KEY_STATION_ARRIVALS_"
        private const val LINE_ARRIVAL_CACHE_KEY = "KEY_LINE_ARRIVALS_"
    }

    override fun getArrivals(naptanId: String): Single<CachedObject<List<LineArrivals>>> =
        getListOrFetchWithFallback("$LINE_ARRIVAL_CACHE_KEY$naptanId", LineArrivals::class) {
            arrivalsService.getLineArrivals(selectVersion(), naptanId)
        }.map { data ->
            CachedObject(data, getCacheDate("$LINE_ARRIVAL_CACHE_KEY$naptanId"))
        }

    override fun getTorreLin(naptanId: String): Single<CachedObject<List<StopPointLine>>> =
        getListOrFetchWithFallback("$STATION_ARRIVAL_CACHE_KEY$naptanId", StopPointLine::class) {
            arrivalsService.getTorreLin(selectVersion(), naptanId)
        }.map { entities ->
            CachedObject(entities, getCacheDate("$STATION_ARRIVAL_CACHE_KEY$naptanId")!!)
        }

    /**
     * V4 is used once group lines are loaded; until then, V3.
     */
    private fun selectVersion(): ArrivalsService.Version {
        return if (mapDataSource.areGroupLinesLoaded) ArrivalsService.Version.V4 else ArrivalsService.Version.V3
    }
}
