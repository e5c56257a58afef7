package app.provider.core;

import app.search3.RemoveSearchItemUseCase;

import app.repository.SearchHistoryRepository;

public abstract class ThirdServiceProvider implements inject.Factory {
    /**
     * provideSearchHistoryEraser's result must be a RemoveSearchItemUseCase; otherwise this cast
     * throws ClassCastException.
     */
    public static RemoveSearchItemUseCase provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository) {
        return (RemoveSearchItemUseCase) inject.ProvisionChecks.checkNotNull(searchModule.provideSearchHistoryEraser(searchHistoryRepository));
    }


}
