/*
 * Serves bus line statuses through getListOrFetchWithFallback under one cache key, fetching from
 * BusStatusService with time machine data attached.
 */
package app.linestatus.cache

import app.cache.CacheStore
import app.cache.CachedRepository
import app.map.DutchmanProvider
import app.repository.BusStatusRepository
import app.timemachine.FileType
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.services.linestatus.bus.BusStatusService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman
import java.util.concurrent.TimeUnit

class BusStatusCache(
    cache: CacheStore,
    private val busStatusService: BusStatusService,
    private val timeMachineUtil: DutchmanProvider
) : CachedRepository(cache), BusStatusRepository {

    /**
     * This is a getter, so each read reflects the current time machine state.
     */
    override val cacheDurationMillis: Long get() = cacheDuration()

    override fun getBusStatus(): Single<List<Line>> = getListOrFetchWithFallback(
        cacheKey = KEY_BUS_STATUS,
        kClass = Line::class
    ) { busStatusService.getBusStatus(buildDutchman()) }

    /**
     * The nullable Dutchman for BUS_LINE_STATUS is passed straight to the service call.
     */
    private fun buildDutchman(): Dutchman? = timeMachineUtil.getDutchmanData2(FileType.BUS_LINE_STATUS)
    /**
     * One minute (60000 ms) while time machine is enabled, otherwise fifteen minutes (900000 ms).
     */
    private fun cacheDuration(): Long = if (timeMachineUtil.isTimeMachineEnabled()) TimeUnit.MINUTES.toMillis(1) else TimeUnit.MINUTES.toMillis(15)

    companion object {
        private const val KEY_BUS_STATUS = "KEY_BUS_STATUS"
    }
}
