package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the details of a pay-as-you-go top-up on an Oyster card.
 */
class AddPaygEvent : AnalyticsEvent.ActionEvent(
    type = "Add PAYG details - Go Payments",
    mapOf()
)
