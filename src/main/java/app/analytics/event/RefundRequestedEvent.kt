package app.analytics.event

/**
 * Logged when the user asks for a refund from a journey in the full Oyster history.
 */
class RefundRequestedEvent : AnalyticsEvent.ActionEvent(
    type = "Refund tapped - Oyster history - Go Payments",
    mapOf()
)
