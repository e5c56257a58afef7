/*
 * A Dagger factory for the place-details use case. It builds it from the search repository through
 * the module's provideSearchUseCase, and it holds no state between calls.
 */
package app.provider.core;

import app.search.PlaceDetailsUseCase;

import app.repository.SearchRepository;

public abstract class PlaceDetailsUseCaseProvider implements dagger.internal.Factory {
    /**
     * provideSearchUseCase must return a PlaceDetailsUseCase, or this cast throws
     * ClassCastException.
     */
    public static PlaceDetailsUseCase provide(SearchModule searchModule, SearchRepository searchRepository) {
        // The null check comes before the cast, so a null result fails here.
        return (PlaceDetailsUseCase) dagger.internal.Preconditions.checkNotNullFromProvides(searchModule.provideSearchUseCase(searchRepository));
    }
}
