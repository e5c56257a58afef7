package events

import app.analytics.event.AnalyticsEvent

/**
 * The answer to the global (major disruption) notifications prompt.
 */
class DisruptionTrackEvent(optedIn: Boolean) : AnalyticsEvent.ActionEvent(
    type = "globalNotificationsOptIn",
    mapOf("optedIn" to optedIn.toString())
)
