package searchhistory

/**
 * Whether picked search results are saved, and how often the save-history prompt was shown.
 * Every call reads or writes the repository at once; nothing is cached here.
 */
class SaveSearchHistoryUseCase(private val repository: SearchHistorySettingsRepository) {

    /**
     * Search screens save a picked item only while this is true.
     */
    fun isEnabled(): Boolean = repository.isSearchHistoryEnabled()

    fun isSaveSearchHistoryEnabled(): Boolean = repository.isSearchHistoryEnabled()

    fun setSaveSearchHistoryEnabled(enabled: Boolean) {
        repository.setSearchHistoryEnabled(enabled)
    }

    fun updateSaveSearchHistory(optedIn: Boolean) {
        repository.setSearchHistoryOptedIn(optedIn)
    }

    /**
     * Called each time the save-history prompt is shown; counts one more showing.
     */
    fun resetSearchHistory() {
        repository.incrementSearchHistoryAlertCount()
    }

    /**
     * How many times the save-history prompt has been shown.
     */
    fun countSearchHistory(): Int = repository.getSearchHistoryAlertCount()

    fun isSearchHistoryPresent(): Boolean = repository.isSearchHistoryOptedIn()
}
