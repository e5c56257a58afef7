package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the details of the last journey shown on the Oyster card screen.
 */
class LastJourneyDetailsEvent : AnalyticsEvent.ActionEvent(
    type = "Last journey details - Go Payments",
    mapOf()
)
