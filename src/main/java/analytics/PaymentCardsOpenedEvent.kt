package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the saved payment cards from the checkout screen.
 */
class PaymentCardsOpenedEvent : AnalyticsEvent.ActionEvent(
    type = "Payment cards opened - Go Payments",
    mapOf()
)
