package notifications

import uk.gov.valbelix.tflgo.payments.notifications.ui.NotificationSettingsActivity

/**
 * Injects the notification settings screen; the application's graph implements it.
 */
interface NotificationSettingsActivityInjector {
    fun injectNotificationSettingsActivity(activity: NotificationSettingsActivity)
}
