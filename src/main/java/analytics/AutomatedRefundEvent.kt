package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the details of an automated refund on an Oyster card.
 */
class AutomatedRefundEvent : AnalyticsEvent.ActionEvent(
    type = "Automated refund details - Go Payments",
    mapOf()
)
