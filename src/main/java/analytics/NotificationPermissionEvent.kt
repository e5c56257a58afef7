package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Whether notifications are allowed once the notification settings screen has asked for them.
 */
class NotificationPermissionEvent(granted: Boolean) : AnalyticsEvent.ActionEvent(
    "Settings NotificationPermission",
    mapOf("granted" to granted.toString())
)
