/*
 * Builds the SearchRepository from a CacheStore, SearchService and MapDataSource through
 * SearchModule; SearchByQueryUseCaseProvider takes it as its first repository.
 */
package app.provider.core;

import app.cache.CacheStore;
import app.map.render.MapDataSource;

import app.repository.SearchRepository;

import uk.gov.valbelix.tflgo.services.search.SearchService;

public abstract class SearchRepositoryProvider implements dagger.internal.Factory {
    public static SearchRepository provide(SearchModule searchModule, CacheStore cacheStore, SearchService searchService, MapDataSource mapDataSource) {
        // Dagger's checkNotNullFromProvides throws if provideSearchRepository returns null.
        return (SearchRepository) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchRepository(cacheStore, searchService, mapDataSource));
    }
}
