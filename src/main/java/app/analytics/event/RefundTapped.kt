package app.analytics.event

/**
 * Logged when the user asks for a refund from a contactless journey's details.
 */
class RefundTapped : AnalyticsEvent.ActionEvent(
    type = "Refund tapped - Contactless - Go Payments",
    mapOf()
)
