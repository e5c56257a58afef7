package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the contactless statements from the full history (the screen names this event so).
 */
class ContactlessHistoryViewedEvent : AnalyticsEvent.ActionEvent(
    type = "Contactless history viewed - Go Payments",
    mapOf()
)
