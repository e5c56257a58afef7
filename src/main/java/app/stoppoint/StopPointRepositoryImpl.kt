/*
 * Serves stop point lookups from one list of StopPoint that every method fetches through
 * getOrFetchList under the same key, so the first call fills the cache and later calls reuse it
 * until it expires. Search narrows that list to prefix matches and then orders it into exact
 * matches and word matches. Other lookups scan the same list by id or by icsCode.
 */
package app.stoppoint

import app.cache.CacheStore
import app.cache.CachedRepository
import app.repository.StopPointRepository
import app.ui.sanitizeName
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.StopPoint
import java.util.concurrent.TimeUnit

class StopPointRepositoryImpl(
    private val dataSource: StopPointDataSource,
    cache: CacheStore
) : CachedRepository(cache), StopPointRepository {

    companion object {
        private const val KEY_STOPPOINTS = "KEY_STOPPOINTS"
        /**
         * TimeUnit.DAYS.toMillis(1000) is 86,400,000,000 ms, so the cached list is held for a
         * thousand days.
         */
        private val cacheExpiryMillis = TimeUnit.DAYS.toMillis(1000L)
    }

    // *** Loads all the StopPoints and searches them by name ***
    override fun searchStopPoints(query: String): Single<List<StopPoint>> {
        return this
            .getOrFetchList(KEY_STOPPOINTS, StopPoint::class) { dataSource.getStopPoints() }
            .map { list ->
                val searchQuerySanitisedString = query.sanitizeName()
                // Sorting before the filters means both groups added below stay in alphabetical
                // order.
                val matchingList = list
                    .sortedBy { it.name }
                    .filter { it.name.sanitizeName().startsWith(searchQuerySanitisedString, ignoreCase = true) }
                // Exact name matches first, then multi-word names having a word equal to the query
                val newList = mutableListOf<StopPoint>()
                    .apply {
                        // With query "bank", "Bank" lands here first.
                        addAll(matchingList.filter { it.name.sanitizeName().equals(searchQuerySanitisedString, ignoreCase = true) })
                        // Prefix matches that are neither exact nor a word match are left out: for
                        // "bank", "Bank Station" is kept because its first word equals the query,
                        // but "Bankside" is dropped. The word check splits the unsanitised name on
                        // single spaces and compares it with the unsanitised query.
                        addAll(
                            matchingList
                                .filter { Regex("\\s{2,}").replace(it.name, " ").contains(" ") }
                                .filter { !it.name.sanitizeName().equals(searchQuerySanitisedString, ignoreCase = true) }
                                .filter { it.name.split(" ").firstOrNull { it.equals(query, ignoreCase = true) }.isNullOrEmpty().not() }
                        )
                    }
                newList
            }

    }

    /**
     * Returns null inside the Single when no stop point has that id.
     */
    override fun getStopPoint(naptanId: String): Single<StopPoint?> {
        return this
            .getOrFetchList(KEY_STOPPOINTS, StopPoint::class) { dataSource.getStopPoints() }
            .map { list -> list.firstOrNull { it.id == naptanId } }
    }

    /**
     * icsCode is compared as a string, so the argument must match its toString form exactly.
     */
    override fun isStopPointAvailable(icsCode: String): Single<Boolean> {
        return this
            .getOrFetchList(KEY_STOPPOINTS, StopPoint::class) { dataSource.getStopPoints() }
            .flatMap { list ->
                Single.just(list.any { it.icsCode.toString() == icsCode })
            }
    }

    override fun getAllStopPoints(): Single<List<StopPoint>> {
        return this
            .getOrFetchList(KEY_STOPPOINTS, StopPoint::class) { dataSource.getStopPoints() }
    }

    /**
     * Overrides the base class's cache duration with the thousand-day expiry.
     */
    override val cacheDurationMillis: Long get() = StopPointRepositoryImpl.cacheExpiryMillis
}
