package app.jaltevio

import app.cache.CacheStore
import app.cache.CachedRepository
import app.map.DutchmanProvider
import app.repository.StopDisruptionRepository
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioService

/**
 * Caches the bus stop disruptions from [JalteVioService] (its bus mode, which [JalteVioCache]
 * does not ask for): closed and moved stops for the bus stop screens.
 */
class BusStopDisruptionCache(
    cache: CacheStore,
    private val jalteVioService: JalteVioService,
    private val timeMachineUtil: DutchmanProvider
) : CachedRepository(cache), StopDisruptionRepository {

    /**
     * One minute while the time machine is on, else fifteen, as for the other disruption caches.
     */
    override val cacheDurationMillis: Long
        get() = if (timeMachineUtil.isTimeMachineEnabled()) TimeUnit.MINUTES.toMillis(1) else TimeUnit.MINUTES.toMillis(15)

    override fun getStopDisruptions(): Single<List<JalteVio>> =
        getListOrFetchWithFallback(KEY, JalteVio::class) {
            jalteVioService.getBusStopDisruptions()
        }

    companion object {
        internal const val KEY = "KEY_BUS_STOP_DISRUPTIONS"
    }
}
