/*
 * A Dagger factory for the search-history loading use case. provide passes the repository to the
 * module's provideSearchHistoryReader, null-checks the result, then narrows it.
 */
package app.provider.core;

import app.search.LoadSearchHistoryUseCase;

import app.repository.SearchHistoryRepository;

public abstract class LoadSearchHistoryUseCaseProvider implements dagger.internal.Factory {
    /**
     * provideSearchHistoryReader's result must be a LoadSearchHistoryUseCase; otherwise this cast
     * throws ClassCastException.
     */
    public static LoadSearchHistoryUseCase provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository) {
        // If the module returns null, checkNotNullFromProvides throws NullPointerException, so
        // null is never injected.
        return (LoadSearchHistoryUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchHistoryReader(searchHistoryRepository));
    }
}
