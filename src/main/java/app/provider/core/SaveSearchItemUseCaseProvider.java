/*
 * A Dagger factory for the use case that stores a search-history entry. provide hands the history
 * repository to the module's provideSearchHistoryWriter.
 */
package app.provider.core;

import app.search.SaveSearchItemUseCase;

import app.repository.SearchHistoryRepository;

public abstract class SaveSearchItemUseCaseProvider implements dagger.internal.Factory {
    /**
     * provideSearchHistoryWriter's result must be a SaveSearchItemUseCase; otherwise this cast
     * throws ClassCastException.
     */
    public static SaveSearchItemUseCase provide(SearchModule searchModule, SearchHistoryRepository searchHistoryRepository) {
        // The result is null-checked first, so a null result throws NullPointerException before
        // the cast runs.
        return (SaveSearchItemUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchHistoryWriter(searchHistoryRepository));
    }


}
