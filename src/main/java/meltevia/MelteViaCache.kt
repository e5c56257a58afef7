package meltevia

import app.cache.CacheStore
import app.cache.CachedRepository
import io.reactivex.Single
import app.repository.PromotedPlacesRepository
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaService
import java.util.concurrent.TimeUnit

/**
 * Cache for promoted places
 */
class MelteViaCache(
    cache: CacheStore,
    private val melteViaService: MelteViaService
) : CachedRepository(cache), PromotedPlacesRepository {

    /**
     * Fifteen minutes, i.e. 900,000 ms, handed to CachedRepository through getCacheDurationMillis.
     */
    private val maxCacheDurationInMillis = TimeUnit.MINUTES.toMillis(15)

    override fun loadMelteVia(): Single<List<PromotedPlace>> {
        // getMelteVia is passed as the fetch callback, and clazz names the element type of
        // the stored list.
        return getOrFetchList(
            cacheKey = KEY_PROMOTED_PLACES,
            kClass = PromotedPlace::class,
            call = ::getMelteVia
        )
    }

    override val cacheDurationMillis: Long
        get() {
        return maxCacheDurationInMillis
    }

    // region network management
    fun getMelteVia(): Single<List<PromotedPlace>> {
        return melteViaService.getMelteVia()
    }
    // endregion


    companion object {
        /**
         * Changing this value leaves entries stored under the old key unreachable.
         */
        private const val KEY_PROMOTED_PLACES = "KEY_PROMOTED_PLACES"
    }
}
