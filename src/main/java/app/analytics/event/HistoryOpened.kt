package app.analytics.event

/**
 * Logged when the user opens the full journey history of a contactless card.
 */
class HistoryOpened : AnalyticsEvent.ActionEvent(
    type = "Contactless history opened - Go Payments",
    mapOf()
)
