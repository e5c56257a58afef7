package app.provider.core;

import app.search3.PlaceDetailsUseCase;

import app.repository.SearchRepository;

public abstract class FourthServiceProvider implements inject.Factory {
    /**
     * provideSearchUseCase must return a PlaceDetailsUseCase, or this cast throws
     * ClassCastException.
     */
    public static PlaceDetailsUseCase provide(SearchModule searchModule, SearchRepository searchRepository) {
        return (PlaceDetailsUseCase) inject.ProvisionChecks.checkNotNull(searchModule.provideSearchUseCase(searchRepository));
    }
}
