package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the details of a contactless journey whose fare was adjusted.
 */
class JourneyDetailsWithAdjustmentEvent : AnalyticsEvent.ActionEvent(
    type = "Journey details with adjustment - Go Payments",
    mapOf()
)
