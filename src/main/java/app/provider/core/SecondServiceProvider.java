package app.provider.core;

import app.search3.LoadSearchHistoryUseCase;

import app.repository.SearchHistoryRepository;

public abstract class SecondServiceProvider implements inject.Factory {
    /**
     * provideSearchHistoryWriter's result must be a LoadSearchHistoryUseCase; otherwise this cast
     * throws ClassCastException.
     */
    public static LoadSearchHistoryUseCase provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository) {
        return (LoadSearchHistoryUseCase) inject.ProvisionChecks.checkNotNull(searchModule.provideSearchHistoryWriter(searchHistoryRepository));
    }
}
