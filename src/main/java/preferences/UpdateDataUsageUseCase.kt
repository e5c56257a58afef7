package preferences

import searchhistory.SearchHistorySettingsRepository

/**
 * The user's choice to share usage data, read and written through the settings repository.
 */
class UpdateDataUsageUseCase(private val repository: SearchHistorySettingsRepository) {

    fun isUsageDataEnabled(): Boolean = repository.isUsageDataAllowed()

    fun setUsageDataEnabled(enabled: Boolean) {
        repository.setUsageDataAllowed(enabled)
    }
}
