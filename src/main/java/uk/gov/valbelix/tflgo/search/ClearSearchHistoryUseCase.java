/*
 * Empties the whole search history by delegating to the history repository's clear call and
 * returning its Completable as is; unlike the add and delete use cases, it depends on a different
 * repository type.
 */
package uk.gov.valbelix.tflgo.search;

import io.reactivex.Completable;

import kotlin.jvm.internal.Intrinsics;

import app.repository.SearchHistoryRepository;

public final class ClearSearchHistoryUseCase {

    private final SearchHistoryRepository searchHistoryRepository;

    public ClearSearchHistoryUseCase(SearchHistoryRepository searchHistoryRepository) {
        Intrinsics.checkNotNullParameter(searchHistoryRepository, "searchHistoryRepository");
        this.searchHistoryRepository = searchHistoryRepository;
    }

    public final Completable clearHistory() {
        return searchHistoryRepository.clear();
    }
}
