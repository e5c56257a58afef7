/*
 * Caches the full line list under one key and loads it from the LineDataSource via getOrFetchList
 * when it is absent.
 */
package app.linestatus.cache

import app.cache.CacheStore
import app.cache.CachedRepository
import app.repository.LineRepository
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line
import java.util.concurrent.TimeUnit

class LinesCache(
    cache: CacheStore,
    private val linesDataSource: LineDataSource
) : CachedRepository(cache), LineRepository {

    /**
     * Set to 1000 days, so a stored list is effectively never refetched.
     */
    override val cacheDurationMillis: Long = TimeUnit.DAYS.toMillis(1000)

    override fun getLines(): Single<List<Line>> = getOrFetchList(
        cacheKey = KEY_LINES,
        kClass = Line::class
    ) { linesDataSource.getLines() }

    companion object {
        private const val KEY_LINES = "KEY_LINES"
    }
}
