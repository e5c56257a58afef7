/*
 * Supplies the search feature's use cases and repositories: history use cases over a
 * SearchHistoryRepository, loaders that join line status, disruptions and stop points, and a
 * cached search repository. Each method returns a new object, and mappers and summarizers are
 * created inline instead of being passed in. The line-status flag is read when a loader is built
 * and given to JalteVioSummarizer as a value, so a built loader keeps the flag it saw at that
 * moment.
 */
package app.provider.core

import app.cache.CacheStore
import com.google.gson.Gson
import app.core.JalteVioSummarizer
import app.featureflags.RemoteLineStatusFlag
import app.map.render.MapDataSource
import app.repository.LineRepository
import app.repository.LineStatusRepository
import app.repository.SearchHistoryRepository
import app.repository.SearchRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopDisruptionRepository
import app.repository.StopPointRepository
import app.search.CachedSearchRepository
import app.search.SearchHistoryRepositoryImpl
import app.search.SearchItemMapper
import app.stoppoints.StopPointMapper
import uk.gov.valbelix.tflgo.data.persistence.AppDatabase
import uk.gov.valbelix.tflgo.services.search.SearchService
import uk.gov.valbelix.tflgo.view.ui.search.SearchStateMapper
import app.search.LoadSearchHistoryUseCase
import app.search.PlaceDetailsUseCase
import app.search.RemoveSearchItemUseCase
import app.search.SaveSearchItemUseCase
import app.search.SearchItemsLoader
import app.search.SearchByQueryUseCase

class SearchModule {

    /**
     * The writer, reader and eraser below each wrap whatever SearchHistoryRepository they are
     * given, so sharing one repository between them is up to the caller.
     */
    fun provideSearchHistoryWriter(searchHistoryRepository: SearchHistoryRepository): SaveSearchItemUseCase {
        return SaveSearchItemUseCase(searchHistoryRepository)
    }

    fun provideSearchHistoryReader(searchHistoryRepository: SearchHistoryRepository): LoadSearchHistoryUseCase {
        return LoadSearchHistoryUseCase(searchHistoryRepository)
    }

    fun provideSearchHistoryEraser(searchHistoryRepository: SearchHistoryRepository): RemoveSearchItemUseCase {
        return RemoveSearchItemUseCase(searchHistoryRepository)
    }

    /**
     * Despite the method name, this returns PlaceDetailsUseCase, built over the search repository.
     */
    fun provideSearchUseCase(searchRepository: SearchRepository): PlaceDetailsUseCase {
        return PlaceDetailsUseCase(searchRepository)
    }

    fun provideLineAndStopSearch(
        searchHistoryRepository: SearchHistoryRepository,
        lineStatusRepository: LineStatusRepository,
        jalteVioRepository: StopDisruptionRepository,
        obdeVioDisruptionRepository: StepFreeDisruptionRepository,
        lineClosuresFeatureStatusUseCase: RemoteLineStatusFlag,
        stopPointRepository: StopPointRepository
    ): SearchItemsLoader {
        // isLineStatusOnMapEnabled() is called once here, so a later change to the remote flag is
        // not seen by this loader.
        return SearchItemsLoader(
            searchHistoryRepository,
            lineStatusRepository,
            jalteVioRepository,
            obdeVioDisruptionRepository,
            JalteVioSummarizer(lineClosuresFeatureStatusUseCase.isLineStatusOnMapEnabled()),
            stopPointRepository
        )
    }

    /**
     * Creates its own StopPointMapper and JalteVioSummarizer, so none of these instances are
     * shared with the loader from provideLineAndStopSearch.
     */
    fun provideSearchResults(
        searchRepository: SearchRepository,
        stopPointRepository: StopPointRepository,
        lineStatusRepository: LineStatusRepository,
        jalteVioRepository: StopDisruptionRepository,
        obdeVioDisruptionRepository: StepFreeDisruptionRepository,
        lineRepository: LineRepository,
        lineClosuresFeatureStatusUseCase: RemoteLineStatusFlag
    ): SearchByQueryUseCase {
        // Arguments are positional. lineRepository goes before the disruption repositories here,
        // unlike in the parameter list, so this order must follow SearchByQueryUseCase's constructor and
        // not this method's signature.
        return SearchByQueryUseCase(
            searchRepository,
            stopPointRepository,
            lineStatusRepository,
            lineRepository,
            jalteVioRepository,
            obdeVioDisruptionRepository,
            StopPointMapper(),
            JalteVioSummarizer(lineClosuresFeatureStatusUseCase.isLineStatusOnMapEnabled())
        )
    }

    fun provideSearchHistoryRepository(appDatabase: AppDatabase, gson: Gson) : SearchHistoryRepository {
        // SearchItemMapper is built with the Gson passed in, so history item mapping follows that
        // Gson's configuration.
        return SearchHistoryRepositoryImpl(
            appDatabase,
            SearchItemMapper(gson)
        )
    }

    fun provideSearchRepository(
        cache: CacheStore,
        searchService: SearchService,
        mapDataSource: MapDataSource
    ): SearchRepository {
        // Joins the cache, the remote search service and the map data source in one repository
        // exposed as SearchRepository.
        return CachedSearchRepository(
            cache,
            searchService,
            mapDataSource
        )
    }

    /**
     * Takes no dependencies and returns a new mapper on each call.
     */
    fun provideSearchViewState(): SearchStateMapper {
        return SearchStateMapper()
    }
}
