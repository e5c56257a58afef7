/*
 * Records one search item in the search history by null-checking it and handing it to the injected
 * search repository, returning that repository's Completable unchanged.
 */
package uk.gov.valbelix.tflgo.search;

import io.reactivex.Completable;

import kotlin.jvm.internal.Intrinsics;

import core.domain.common.data.repository.SearchRepository;

public final class AddToSearchHistoryUseCase {

    private final SearchRepository searchHistoryRepository;

    public AddToSearchHistoryUseCase(SearchRepository searchHistoryRepository) {
        Intrinsics.checkNotNullParameter(searchHistoryRepository, "searchHistoryRepository");
        this.searchHistoryRepository = searchHistoryRepository;
    }

    public final Completable addToSearchHistory(SearchItem searchItem) {
        // A null item throws here, before the repository is reached.
        Intrinsics.checkNotNullParameter(searchItem, "searchItem");
        return searchHistoryRepository.addToSearchHistory(searchItem);
    }
}
