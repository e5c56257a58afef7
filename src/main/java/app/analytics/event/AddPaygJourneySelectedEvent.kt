package app.analytics.event

/**
 * Logged when the user opens a pay-as-you-go top-up from the full Oyster history.
 */
class AddPaygJourneySelectedEvent : AnalyticsEvent.ActionEvent(
    type = "Add PAYG selected - Oyster history - Go Payments",
    mapOf()
)
