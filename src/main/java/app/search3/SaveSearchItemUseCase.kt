package app.search3

import m4.b_2
import repositories.SearchHistoryRepository

/**
 * Hands the item unchanged to the history repository and returns its result.
 */
class SaveSearchItemUseCase(private val searchHistoryRepository: SearchHistoryRepository) {
    fun saveSearchItem(searchItem: SearchItem): b_2 {
        return searchHistoryRepository.d(searchItem)
    }
}
