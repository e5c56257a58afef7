package app.provider.core;

import app.search3.SaveSearchItemUseCase;

import app.repository.SearchHistoryRepository;

public abstract class FirstServiceProvider implements inject.Factory {
    /**
     * provideSearchHistoryReader's result must be a SaveSearchItemUseCase; otherwise this cast
     * throws ClassCastException.
     */
    public static SaveSearchItemUseCase provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository) {
        return (SaveSearchItemUseCase) inject.ProvisionChecks.checkNotNull(searchModule.provideSearchHistoryReader(searchHistoryRepository));
    }


}
