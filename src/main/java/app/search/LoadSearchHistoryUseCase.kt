/*
 * Reads saved search history, returning the repository's items unchanged as one Single emission.
 */
package app.search

import io.reactivex.Single
import app.repository.SearchHistoryRepository

class LoadSearchHistoryUseCase(private val searchHistoryRepository: SearchHistoryRepository) {
    fun getSearchHistory(): Single<List<SearchItem>> {
        return searchHistoryRepository.observeItems()
    }
}
