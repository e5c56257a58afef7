package app.search3

import m4.b_2
import repositories.SearchHistoryRepository

/**
 * Adds nothing of its own and returns the history repository's result unchanged.
 */
class LoadSearchHistoryUseCase(private val searchHistoryRepository: SearchHistoryRepository) {
    fun getSearchHistory(): b_2 {
        return searchHistoryRepository.c()
    }
}
