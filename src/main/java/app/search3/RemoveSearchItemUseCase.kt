package app.search3

import m4.b_2
import repositories.SearchHistoryRepository

/**
 * Hands the same item to the history repository and returns its result.
 */
class RemoveSearchItemUseCase(private val searchHistoryRepository: SearchHistoryRepository) {
    fun removeSearchItem(searchItem: SearchItem): b_2 {
        return searchHistoryRepository.b(searchItem)
    }
}
