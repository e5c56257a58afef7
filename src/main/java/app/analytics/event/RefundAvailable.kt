package app.analytics.event

/**
 * Logged when a journey's details are shown with a refund offered.
 */
class RefundAvailable : AnalyticsEvent.StateEvent(
    type = "Refund available - Go Payments",
    mapOf()
)
