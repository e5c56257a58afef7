package events

import app.analytics.event.AnalyticsEvent

/**
 * The answer to the global (major disruption) notifications prompt.
 */
class GlobalNotificationsOptInEvent(optedIn: Boolean) : AnalyticsEvent.ActionEvent(
    type = "globalNotificationsOptIn",
    mapOf("optedIn" to optedIn.toString())
)
