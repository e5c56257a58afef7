package app.provider.core;

import app.search.LoadSearchHistoryUseCase;

import app.repository.SearchHistoryRepository;

public abstract class LoadSearchHistoryUseCaseProvider implements dagger.internal.Factory {
    /**
     * provideSearchHistoryWriter's result must be a LoadSearchHistoryUseCase; otherwise this cast
     * throws ClassCastException.
     */
    public static LoadSearchHistoryUseCase provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository) {
        return (LoadSearchHistoryUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchHistoryWriter(searchHistoryRepository));
    }
}
