package preferences

import searchhistory.NotificationRepository

/**
 * The user's choice to share usage data, read and written through the settings repository.
 */
class UpdateDataUsageUseCase(private val repository: NotificationRepository) {

    fun isUsageDataEnabled(): Boolean = repository.isUsageDataAllowed()

    fun setUsageDataEnabled(enabled: Boolean) {
        repository.setUsageDataAllowed(enabled)
    }
}
