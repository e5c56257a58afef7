/*
 * Removes one search item from the search history by delegating to the injected search repository
 * and returning its Completable unchanged.
 */
package uk.gov.valbelix.tflgo.search;

import io.reactivex.Completable;

import kotlin.jvm.internal.Intrinsics;

import core.domain.common.data.repository.SearchRepository;

public final class DeleteFromSearchHistoryUseCase {

    private final SearchRepository searchHistoryRepository;

    public DeleteFromSearchHistoryUseCase(SearchRepository searchHistoryRepository) {
        Intrinsics.checkNotNullParameter(searchHistoryRepository, "searchHistoryRepository");
        this.searchHistoryRepository = searchHistoryRepository;
    }

    public final Completable deleteFromSearchHistory(SearchItem searchItem) {
        // The null check fails fast, so a null item never reaches the repository's delete call.
        Intrinsics.checkNotNullParameter(searchItem, "searchItem");
        return searchHistoryRepository.deleteFromSearchHistory(searchItem);
    }
}
