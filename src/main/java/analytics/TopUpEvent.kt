package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user starts a top-up from the Oyster card screen.
 */
class TopUpEvent : AnalyticsEvent.ActionEvent(
    type = "Top up - Go Payments",
    mapOf()
)
