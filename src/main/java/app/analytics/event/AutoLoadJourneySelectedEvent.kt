package app.analytics.event

/**
 * Logged when the user opens an auto top-up from the full Oyster history.
 */
class AutoLoadJourneySelectedEvent : AnalyticsEvent.ActionEvent(
    type = "Auto top-up selected - Oyster history - Go Payments",
    mapOf()
)
