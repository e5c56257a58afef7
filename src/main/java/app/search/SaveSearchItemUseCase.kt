/*
 * Saves one search item to history by delegating to the repository's Completable save.
 */
package app.search

import io.reactivex.Completable
import app.repository.SearchHistoryRepository

class SaveSearchItemUseCase(private val searchHistoryRepository: SearchHistoryRepository) {
    fun saveSearchItem(searchItem: SearchItem): Completable {
        return searchHistoryRepository.save(searchItem)
    }
}
