/*
 * A Dagger factory for the use case that deletes a search-history entry. provide passes the
 * history repository to provideSearchHistoryEraser and returns the checked result.
 */
package app.provider.core;

import app.search.RemoveSearchItemUseCase;

import app.repository.SearchHistoryRepository;

public abstract class RemoveSearchItemUseCaseProvider implements dagger.internal.Factory {
    /**
     * provideSearchHistoryEraser's result must be a RemoveSearchItemUseCase; otherwise this cast
     * throws ClassCastException.
     */
    public static RemoveSearchItemUseCase provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository) {
        // Each call asks the module again, and nothing is cached here. A null result fails in
        // checkNotNullFromProvides.
        return (RemoveSearchItemUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchHistoryEraser(searchHistoryRepository));
    }


}
