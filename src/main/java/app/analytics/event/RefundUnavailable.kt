package app.analytics.event

/**
 * Logged when a journey's details are shown without a refund.
 */
class RefundUnavailable : AnalyticsEvent.StateEvent(
    type = "Refund unavailable - Go Payments",
    mapOf()
)
