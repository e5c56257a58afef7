/*
 * Implements the search history settings repository on top of a shared preferences storage.
 * Setters write through setPreference under a PreferenceKey, while getters call the storage's own
 * dedicated read methods. Each stored value is therefore written and read through two different
 * storage methods.
 */
package searchhistory

import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey

class SearchHistorySettings(
    private val secureCommonStorage: SharedPreferencesStorage,
) : SearchHistorySettingsRepository {
    override fun setSearchHistoryOptedIn(optedIn: Boolean) {
        secureCommonStorage.setPreference(PreferenceKey.SAVE_SEARCH_HISTORY_OPTED_IN, optedIn)
    }

    /**
     * Reads the stored count and writes it back plus one, so a count of 2 becomes 3. The read and
     * the write are two separate storage calls.
     */
    override fun incrementSearchHistoryAlertCount() {
        val currentCount = getSearchHistoryAlertCount()
        secureCommonStorage.setPreference(PreferenceKey.SAVE_SEARCH_HISTORY_ALERT_SHOWN_COUNT, currentCount + 1)
    }

    override fun isSearchHistoryOptedIn(): Boolean {
        return secureCommonStorage.isSaveSearchHistoryOptedIn()
    }

    override fun isUsageDataAllowed(): Boolean {
        return secureCommonStorage.isUsageData()
    }

    override fun getSearchHistoryAlertCount(): Int {
        return secureCommonStorage.getSaveSearchHistoryAlertShownCount()
    }

    override fun isSearchHistoryEnabled(): Boolean {
        return secureCommonStorage.isSaveSearchHistoryEnabled()
    }

    override fun setSearchHistoryEnabled(enabled: Boolean) {
        return secureCommonStorage.setPreference(PreferenceKey.SAVE_SEARCH_HISTORY_ENABLED, enabled)
    }

    override fun setUsageDataAllowed(allowed: Boolean) {
        return secureCommonStorage.setPreference(PreferenceKey.USAGE_DATA, allowed)
    }
}
