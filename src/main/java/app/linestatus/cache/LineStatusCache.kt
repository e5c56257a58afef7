/*
 * Provides the global line status from the cache store, fetching from LineStatusService when
 * needed. Both public methods read and write the same KEY_LINE_STATUS entry, so a status fetched
 * by one is what the other returns. Each service call picks its API version from whether group
 * lines are loaded and attaches time machine data for LINE_STATUS. The cache lifetime follows the
 * time machine setting.
 */
package app.linestatus.cache

import app.cache.CacheStore
import app.cache.CachedRepository
import app.map.render.MapDataSource
import app.map.DutchmanProvider
import app.repository.LineStatusRepository
import app.timemachine.FileType
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.CachedObject
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman
import java.util.concurrent.TimeUnit

class LineStatusCache(
    cache: CacheStore,
    private val lineStatusService: LineStatusService,
    private val mapDataSource: MapDataSource,
    private val timeMachineUtil: DutchmanProvider
) : CachedRepository(cache), LineStatusRepository {

    /**
     * This is a getter, so the duration is re-evaluated on every check.
     */
    override val cacheDurationMillis: Long get() = cacheDuration()

    /**
     * Each access builds a new Single. It shares KEY_LINE_STATUS with fetchLineStatus.
     */
    override fun getCachedLinesStatus(): Single<CachedObject<GlobalLinesStatus>> =
        getOrFetchWithFallback(
            cacheKey = KEY_LINE_STATUS,
            kClass = GlobalLinesStatus::class
        ) { lineStatusService.getLineStatus(selectVersion(), buildDutchman()) }
            .map { CachedObject(it, getCacheDate(KEY_LINE_STATUS)!!) }

    /**
     * Returns the bare status without the cache date that getCachedLinesStatus adds.
     */
    override fun getAllLinesStatus(): Single<GlobalLinesStatus> = getOrFetch(
        cacheKey = KEY_LINE_STATUS,
        kClass = GlobalLinesStatus::class
    ) { lineStatusService.getLineStatus(selectVersion(), buildDutchman()) }

    private fun buildDutchman(): Dutchman? = timeMachineUtil.getDutchmanData2(FileType.LINE_STATUS)
    /**
     * One minute while time machine is enabled, otherwise fifteen minutes.
     */
    private fun cacheDuration(): Long = if (timeMachineUtil.isTimeMachineEnabled()) TimeUnit.MINUTES.toMillis(1) else TimeUnit.MINUTES.toMillis(15)
    /**
     * V4 once the map data source has group lines loaded, otherwise V3; this is checked on each
     * fetch.
     */
    private fun selectVersion(): LineStatusService.Version =
        if (mapDataSource.areGroupLinesLoaded) LineStatusService.Version.V4 else LineStatusService.Version.V3

    companion object {
        private const val KEY_LINE_STATUS = "KEY_LINE_STATUS"
    }
}
