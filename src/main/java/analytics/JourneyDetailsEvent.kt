package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the details of a journey in a card's history.
 */
class JourneyDetailsEvent : AnalyticsEvent.ActionEvent(
    type = "Journey details - Go Payments",
    mapOf()
)
