/*
 * Serves lists of step-free disrupted platforms through the CachedRepository helpers, which call
 * ObdeVioDisruptionService through one of two inner function objects. The service version, the
 * time-machine data and the cache lifetime are all computed getters, so each fetch and each expiry
 * check reads the current map and time-machine state. Both public methods use the same KEY, so
 * they share one cache entry.
 */
package app.obdevio

import app.cache.CacheStore
import app.cache.CachedRepository
import app.map.render.MapDataSource
import app.map.DutchmanProvider
import app.repository.StepFreeDisruptionRepository
import app.timemachine.FileType
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.services.stepfreedisruption.ObdeVioDisruptionService
import java.util.concurrent.TimeUnit

/**
 * Repository to store caching services respond from [ObdeVioDisruptionService]
 * @param obdeVioDisruptionService a [ObdeVioDisruptionService] instance used to retrieve data
 */
class ObdeVioDisruptionCache constructor(
    cache: CacheStore,
    private val obdeVioDisruptionService: ObdeVioDisruptionService,
    private val mapDataSource: MapDataSource,
    private val timeMachineUtil: DutchmanProvider
) : CachedRepository(cache), StepFreeDisruptionRepository {

    /**
     * This is read again on every access, so each fetch gets the current time-machine step-free
     * disruption data rather than a value fixed at construction.
     */
    private val disruptionsDutchman
        get() = timeMachineUtil.getDutchmanData2(
            FileType.STEP_FREE_DISRUPTIONS
        )

    private val version: ObdeVioDisruptionService.Version
        get() = when {
            // The version is chosen per fetch: V5 once the map data source reports the Elizabeth
            // line loaded, otherwise V3.
            mapDataSource.isElizabethLineLoaded -> ObdeVioDisruptionService.Version.V5
            else -> ObdeVioDisruptionService.Version.V3
        }

    /**
     * Returns the duration in milliseconds of the cache
     */
    override val cacheDurationMillis: Long
        get() =
            when {
                // With the time machine on, entries last 60,000 ms instead of 900,000 ms (15
                // minutes), so simulated data is fetched again sooner.
                timeMachineUtil.isTimeMachineEnabled() -> TimeUnit.MINUTES.toMillis(1)
                else -> TimeUnit.MINUTES.toMillis(15)
            }

    /**
     * Creates and retrieves a list of disrupted platform values.
     */
    override fun getObdeVioDisruptions(): Single<List<DisruptedPlatform>> =
        getListOrFetchWithFallback(KEY, DisruptedPlatform::class, DisruptedPlatformsFetch())

    /**
     * Creates and retrieves a list of disrupted platform values.
     */
    override fun getObdeVioOutages(): Single<List<DisruptedPlatform>> =
        getOrFetchList(KEY, DisruptedPlatform::class, DisruptedPlatformsRefresh())

    /**
     * This function object is passed to getOrFetchList, and calling it asks the service using the
     * version and time-machine data current at that moment.
     */
    private inner class DisruptedPlatformsRefresh : () -> Single<List<DisruptedPlatform>> {
        override fun invoke(): Single<List<DisruptedPlatform>> = obdeVioDisruptionService.getDisruptedPlatforms(
            version,
            disruptionsDutchman
        )
    }

    private inner class DisruptedPlatformsFetch : () -> Single<List<DisruptedPlatform>> {
        /**
         * This makes the same service call as the refresh object but is passed to
         * getListOrFetchWithFallback.
         */
        override fun invoke(): Single<List<DisruptedPlatform>> = obdeVioDisruptionService.getDisruptedPlatforms(
            version,
            disruptionsDutchman
        )
    }

    companion object {
        /**
         * This key is shared by both getters.
         */
        internal const val KEY = "KEY_STEP_FREE_DISRUPTIONS"
    }
}
