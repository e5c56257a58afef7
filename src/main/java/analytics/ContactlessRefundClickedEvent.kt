package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user asks for a refund from a journey in the full contactless history (the screen names this event so).
 */
class ContactlessRefundClickedEvent : AnalyticsEvent.ActionEvent(
    type = "Refund tapped - Contactless history - Go Payments",
    mapOf()
)
