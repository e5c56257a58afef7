package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user asks for a refund from an Oyster journey's details.
 */
class RefundClickedEvent : AnalyticsEvent.ActionEvent(
    type = "Refund tapped - Oyster - Go Payments",
    mapOf()
)
