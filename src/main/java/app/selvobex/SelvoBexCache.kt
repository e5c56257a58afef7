/*
 * Serves SelvoBex route sequences through the inherited CachedRepository getOrFetch, using a
 * 15-minute cache duration. Both public lookups build the same key from id and direction, so they
 * address the same cache entry, and both fall back to SelvoBexService.
 */
package app.selvobex

import app.cache.CacheStore
import app.cache.CachedRepository
import app.repository.RouteSequenceRepository
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.selvobex.SelvoBex
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexService

class SelvoBexCache(
    cache: CacheStore,
    private val selvoBexService: SelvoBexService
) : CachedRepository(cache), RouteSequenceRepository {

    /**
     * 15 minutes is 900,000 milliseconds, which cacheDurationMillis exposes.
     */
    private val ttlMillis = TimeUnit.MINUTES.toMillis(15)

    /**
     * For example, "12" and "inbound" give KEY_ROUTE_SEQUENCE-12-inbound.
     */
    private fun buildCacheKey(id: String, direction: String): String =
        "KEY_ROUTE_SEQUENCE-$id-$direction"

    override val cacheDurationMillis: Long get() = ttlMillis

    fun getSelvoBexForBusRoute(
        busRoute: String,
        direction: String
    ): Single<SelvoBex> =
        getOrFetch(
            cacheKey = buildCacheKey(busRoute, direction),
            kClass = SelvoBex::class
        ) {
            selvoBexService.getSelvoBex(busRoute, direction)
        }

    /**
     * Uses the same key and fetch as getSelvoBexForBusRoute, under the RouteSequenceRepository
     * contract.
     */
    override fun getSelvoBex(
        lineId: String,
        direction: String
    ): Single<SelvoBex> =
        getOrFetch(
            cacheKey = buildCacheKey(lineId, direction),
            kClass = SelvoBex::class
        ) {
            selvoBexService.getSelvoBex(lineId, direction)
        }

    companion object
}
