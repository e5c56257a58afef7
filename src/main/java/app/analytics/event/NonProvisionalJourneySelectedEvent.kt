package app.analytics.event

/**
 * Logged when the user opens a completed journey from the full Oyster history.
 */
class NonProvisionalJourneySelectedEvent : AnalyticsEvent.ActionEvent(
    type = "Journey selected - Oyster history - Go Payments",
    mapOf()
)
