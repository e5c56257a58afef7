/*
 * Wraps notification settings and the remote subscription. Reads and the enabled flag go straight
 * to settings, while major-disruption changes go through the subscription first.
 */
package app.garlerio

import app.notification.NotificationType
import app.notifications.NotificationSettings
import app.notifications.NotificationSubscriptionsRepository

class MajorDisruptionNotificationsManager(
    private val notificationsSettingsRepository: NotificationSettings,
    private val notificationsSubscriptionsRepository: NotificationSubscriptionsRepository
) {

    fun isNotificationsEnabled() = notificationsSettingsRepository.isNotificationsEnabled()

    fun isSubscribed(): Boolean = notificationsSettingsRepository.isSubscribed()

    fun isMuted() = notificationsSettingsRepository.isMuted()

    fun setEnabled(enabled: Boolean) {
        notificationsSettingsRepository.setEnabled(enabled)
    }

    suspend fun enableMajorDisruptions(enabled: Boolean) {
        // The pending-sync flag is set before the subscription call and cleared only when it
        // returns true. A false or thrown result leaves it set and the stored preference
        // unchanged.
        notificationsSettingsRepository.setSyncPending(true)
        if (notificationsSubscriptionsRepository.updateSubscription(NotificationType.MAJOR_DISRUPTIONS, enabled)) {
            notificationsSettingsRepository.setMajorDisruptionsEnabled(enabled)
            notificationsSettingsRepository.setSyncPending(false)
        }
    }
}
