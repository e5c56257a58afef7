package searchhistory

/**
 * The search-history and usage-data choices kept in the app's preferences. SearchHistorySettings
 * is the implementation.
 */
interface SearchHistorySettingsRepository {
    fun setSearchHistoryOptedIn(optedIn: Boolean)

    fun incrementSearchHistoryAlertCount()

    fun isSearchHistoryOptedIn(): Boolean

    fun isUsageDataAllowed(): Boolean

    fun getSearchHistoryAlertCount(): Int

    fun isSearchHistoryEnabled(): Boolean

    fun setSearchHistoryEnabled(enabled: Boolean)

    fun setUsageDataAllowed(allowed: Boolean)
}
