/*
 * Asks SearchModule's provideLineAndStopSearch for a SearchItemsLoader built from the search
 * history, line status and both disruption repositories, the remote line status flag and stop
 * points.
 */
package app.provider.core;

import app.featureflags.RemoteLineStatusFlag;
import app.search.SearchItemsLoader;

import app.repository.LineStatusRepository;
import app.repository.SearchHistoryRepository;
import app.repository.StepFreeDisruptionRepository;
import app.repository.StopDisruptionRepository;
import app.repository.StopPointRepository;

public abstract class SearchItemsLoaderProvider implements dagger.internal.Factory {
    public static SearchItemsLoader provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository, LineStatusRepository lineStatusRepository, StopDisruptionRepository jalteVioRepository, StepFreeDisruptionRepository obdeVioDisruptionRepository, RemoteLineStatusFlag remoteLineStatusFlag, StopPointRepository stopPointRepository) {
        // Unlike in SearchByQueryUseCaseProvider, StopPointRepository comes last here, after the
        // flag, to match provideLineAndStopSearch's order; a null result makes
        // checkNotNullFromProvides throw.
        return (SearchItemsLoader) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideLineAndStopSearch(searchHistoryRepository, lineStatusRepository, jalteVioRepository, obdeVioDisruptionRepository, remoteLineStatusFlag, stopPointRepository));
    }


}
