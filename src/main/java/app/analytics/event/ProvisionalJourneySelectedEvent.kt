package app.analytics.event

/**
 * Logged when the user opens a journey whose fare is not final yet from the full Oyster history.
 */
class ProvisionalJourneySelectedEvent : AnalyticsEvent.ActionEvent(
    type = "Provisional journey selected - Oyster history - Go Payments",
    mapOf()
)
