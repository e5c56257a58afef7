/*
 * Keeps the stop point details for stations in a memory cache under one key, filled from the
 * station service or, when that yields nothing, from the list last written to the ETag file cache.
 * initialize and initializeOffline must run before the synchronous getters, which only read the
 * memory cache and fall back to empty results or the given id. getStopPoints also attaches
 * step-free platform disruptions, read from a second memory-cache key, onto each platform. The
 * station data version requested depends on whether the map data source has group lines loaded.
 */
package app.stoppoint

import app.cache.CacheStore
import app.cache.CachedRepository
import app.cache.JsonFileCache
import app.map.render.MapDataSource
import app.repository.StopPointInfoRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import uk.gov.valbelix.tflgo.entities.ChildStopPoint
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.services.stationinformation.StationService
import java.util.concurrent.TimeUnit

class StopPointInfoRepositoryImpl(
    memoryCache: CacheStore,
    private val stationService: StationService,
    private val etagCache: JsonFileCache,
    private val mapDataSource: MapDataSource
) : CachedRepository(memoryCache), StopPointInfoRepository {

    companion object {}

    private val memoryCache = memoryCache

    /**
     * One thousand days, exposed as the cache duration to the base repository.
     */
    private val cacheTtlMillis = TimeUnit.DAYS.toMillis(1000)

    override val cacheDurationMillis get() = cacheTtlMillis

    override fun getStopPointInfo(naptanId: String): Single<StopPoint?> {
        // The fetch block runs initialize and then reads back what it stored; if initialize stored
        // nothing, the Single fails with StopPointsNotCachedException. The result is the first
        // stop point whose id matches, or null.
        return getOrFetchList("KEY_STOP_POINTS_INFO", StopPoint::class) {
            initialize().andThen(SingleSource<List<StopPoint>> {
                val memCache = memoryCache.getList("KEY_STOP_POINTS_INFO", StopPoint::class)
                if (memCache == null) {
                    it.onError(StopPointsNotCachedException())
                } else {
                    it.onSuccess(memCache)
                }
            })
        }.map { stopPoints -> stopPoints.firstOrNull { sp -> sp.id == naptanId } }
    }

    /**
     * Resolves a child naptan id to the parent naptan code of the stop point whose children
     * include an equal ChildStopPoint, and returns the id unchanged when nothing is cached or no
     * parent matches.
     */
    override fun getStopPointName(naptanId: String): String {
        val stopPoints = memoryCache.getList("KEY_STOP_POINTS_INFO", StopPoint::class)
        val childStopPoint = ChildStopPoint(naptanId)
        stopPoints?.let { brothers ->
            return brothers.find { brother -> brother.childStopPoints?.contains(childStopPoint) == true }?.parentNaptanCode ?: naptanId
        }
        return naptanId
    }

    override fun initialize(): Completable = Completable.create { emitter ->

        val eTagStation = etagCache.getETag("station-data")
        // The stored ETag is sent with the request, and the call blocks inside the Completable.
        val stationData = stationService.getStationStaticData(eTagStation, getStationDataVersion()).blockingGet()
        val version = stationData.version

        // A successful non-empty response is saved to the file cache with its version. An empty
        // one, or a failure when an ETag exists, falls back to the saved list. A failure with no
        // ETag gives an empty list.
        val data = if (stationData.success) {
            val stopPoints = stationData.stopPoints
            if (stopPoints.isNotEmpty()) {
                etagCache.writeList("station-data", version!!, stopPoints).blockingAwait()
                stopPoints
            } else {
                getCachedStopPoints()
            }
        } else if (eTagStation != null) {
            getCachedStopPoints()
        } else {
            listOf()
        }

        // An empty result leaves any list already in memory in place.
        if(data.isNotEmpty())
            memoryCache.put("KEY_STOP_POINTS_INFO", data)

        emitter.onComplete()
    }

    /**
     * Same as initialize without the network call: it loads the saved list only when an ETag has
     * been recorded.
     */
    override fun initializeOffline(): Completable =
        Completable.create { emitter ->
            val eTag = etagCache.getETag("station-data")
            val data = if (eTag != null) {
                getCachedStopPoints()
            } else {
                listOf()
            }
            if (data.isNotEmpty())
                memoryCache.put("KEY_STOP_POINTS_INFO", data)
            emitter.onComplete()
        }

    override fun getStopPoints(): Map<String, StopPoint> {

        val stopPoints = memoryCache.getList("KEY_STOP_POINTS_INFO", StopPoint::class) ?: emptyList()
        val disruptions = memoryCache.getList("KEY_STEP_FREE_DISRUPTIONS", DisruptedPlatform::class)


        val map = mutableMapOf<String, StopPoint>()
        stopPoints.forEach { s ->
            val ids = listOf(s.id) + s.allNaptanIds + (s.childStopPoints?.mapNotNull { it.naptanCode } ?: emptyList())
            s.lines.forEach { line ->
                val platformDisruptions = disruptions?.filter { ids.contains(it.naptanId) && it.lineId == line.lineId}
                // Each platform gets the first disruption listing its number, or null, so earlier
                // values are always overwritten.
                line.platforms.forEach { p ->
                    p.disruption = platformDisruptions?.firstOrNull { disruption -> disruption.platformNumbers.contains(p.number)}
                }
            }
            map[s.id] = s
            // Child codes map to the parent, so for a stop "A" with child "A1" both keys return
            // the same StopPoint. A later stop can replace an earlier entry under the same key.
            s.childStopPoints?.forEach { cs ->
                cs.naptanCode?.let{nc -> map[nc] = s}
            }
        }
        return map
    }

    override fun getStopName(naptanId: String?): String?  {
        val stopPoints = memoryCache.getList("KEY_STOPPOINTS", StopPoint::class)
        val stopPoint = stopPoints?.associateBy { it.id }?.get(naptanId)
        return stopPoint?.mapLabel
    }

    private fun getCachedStopPoints(): List<StopPoint> {
        return etagCache
            .readList<StopPoint>("station-data", StopPoint::class.java).blockingGet()
    }

    /**
     * Station data is fetched from V5 when group lines are loaded, otherwise from V4.
     */
    private fun getStationDataVersion(): StationService.Version {
        return if (mapDataSource.areGroupLinesLoaded)
            StationService.Version.V5
        else
            StationService.Version.V4
    }
}
