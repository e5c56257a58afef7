package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the full journey history of an Oyster card.
 */
class HistoryOpenedEvent : AnalyticsEvent.ActionEvent(
    type = "Oyster history opened - Go Payments",
    mapOf()
)
