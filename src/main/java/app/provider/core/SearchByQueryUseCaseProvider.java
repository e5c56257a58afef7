/*
 * Asks SearchModule for the SearchByQueryUseCase and passes it seven collaborators: the search,
 * stop point, line status, stop disruption, step-free disruption and line repositories, plus the
 * remote line status flag.
 */
package app.provider.core;

import app.featureflags.RemoteLineStatusFlag;
import app.search.SearchByQueryUseCase;

import app.repository.LineRepository;
import app.repository.LineStatusRepository;
import app.repository.SearchRepository;
import app.repository.StepFreeDisruptionRepository;
import app.repository.StopDisruptionRepository;
import app.repository.StopPointRepository;

public abstract class SearchByQueryUseCaseProvider implements dagger.internal.Factory {
    public static SearchByQueryUseCase provide(SearchModule searchModule, SearchRepository searchRepository, StopPointRepository stopPointRepository, LineStatusRepository lineStatusRepository, StopDisruptionRepository jalteVioRepository, StepFreeDisruptionRepository obdeVioDisruptionRepository, LineRepository lineRepository, RemoteLineStatusFlag remoteLineStatusFlag) {
        // The arguments reach provideSearchResults in the order they arrive. Before the cast, the
        // result passes through Dagger's checkNotNullFromProvides, which throws if the provides
        // method returned null.
        return (SearchByQueryUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchResults(searchRepository, stopPointRepository, lineStatusRepository, jalteVioRepository, obdeVioDisruptionRepository, lineRepository, remoteLineStatusFlag));
    }


}
