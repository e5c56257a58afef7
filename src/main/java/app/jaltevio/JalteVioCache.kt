package app.jaltevio

import app.cache.CacheStore
import app.cache.CachedRepository
import app.map.render.MapDataSource
import app.map.DutchmanProvider
import app.repository.StopDisruptionRepository
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioService

/**
 * Caches the stop disruptions from [JalteVioService]. The Elizabeth line flag of the map data
 * picks which of its modes is asked for, read on each fetch.
 */
class JalteVioCache(
    cache: CacheStore,
    private val jalteVioService: JalteVioService,
    private val mapDataSource: MapDataSource,
    private val timeMachineUtil: DutchmanProvider
) : CachedRepository(cache), StopDisruptionRepository {

    /**
     * One minute while the time machine is on, else fifteen, as for the other disruption caches.
     */
    override val cacheDurationMillis: Long
        get() = if (timeMachineUtil.isTimeMachineEnabled()) TimeUnit.MINUTES.toMillis(1) else TimeUnit.MINUTES.toMillis(15)

    override fun getStopDisruptions(): Single<List<JalteVio>> =
        getListOrFetchWithFallback(KEY, JalteVio::class) {
            jalteVioService.getStopDisruptions(mapDataSource.isElizabethLineLoaded)
        }

    companion object {
        internal const val KEY = "KEY_STOP_DISRUPTIONS"
    }
}
