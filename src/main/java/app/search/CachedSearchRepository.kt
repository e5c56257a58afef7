/*
 * Serves place details and text search from SearchService through the CachedRepository helper,
 * passing the place id or query string as the key together with the result class. Entries last one
 * minute. The search version is picked inside the fetch block: V3 once the map data source reports
 * group lines loaded, otherwise V2.
 */
package app.search

import app.cache.CacheStore
import app.cache.CachedRepository
import app.map.render.MapDataSource
import io.reactivex.Single
import app.repository.SearchRepository
import uk.gov.valbelix.tflgo.entities.Place
import uk.gov.valbelix.tflgo.services.search.SearchService
import java.util.concurrent.TimeUnit

class CachedSearchRepository(
    cache: CacheStore,
    private val searchService: SearchService,
    private val mapDataSource: MapDataSource,
) : CachedRepository(cache), SearchRepository {

    override val cacheDurationMillis: Long = TimeUnit.MINUTES.toMillis(1)

    override fun fetchPlace(placeId: String): Single<Place> {
        return getOrFetch(placeId, Place::class) {
            searchService.details(placeId)
        }
    }

    override fun searchQuery(query: String): Single<SearchResult> {
        return getOrFetch(query, SearchResult::class) {
            searchService.search(resolveVersion(), query)
        }
    }

    private fun resolveVersion(): SearchService.Version {
        return if (mapDataSource.areGroupLinesLoaded) SearchService.Version.V3
        else SearchService.Version.V2
    }
}
