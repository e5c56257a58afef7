package app.analytics.event

/**
 * Logged when the user opens the details of a performed auto top-up.
 */
class AutoLoadPerformedEvent : AnalyticsEvent.ActionEvent(
    type = "Auto top-up performed details - Go Payments",
    mapOf()
)
