package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user opens the details of an auto top-up on an Oyster card.
 */
class AutoLoadEvent : AnalyticsEvent.ActionEvent(
    type = "Auto top-up details - Go Payments",
    mapOf()
)
