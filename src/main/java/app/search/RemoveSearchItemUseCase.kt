/*
 * Removes one item from search history, returning the repository's Completable for the removal
 * unchanged.
 */
package app.search

import io.reactivex.Completable
import app.repository.SearchHistoryRepository

class RemoveSearchItemUseCase(private val searchHistoryRepository: SearchHistoryRepository) {
    fun removeSearchItem(searchItem: SearchItem): Completable {
        return searchHistoryRepository.remove(searchItem)
    }
}
