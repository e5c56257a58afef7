package app.analytics.event

/**
 * Logged when the user taps the card from the full Oyster history.
 */
class EditCardClickedEvent : AnalyticsEvent.ActionEvent(
    type = "Edit card - Oyster history - Go Payments",
    mapOf()
)
