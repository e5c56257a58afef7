package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user starts buying a travelcard from the Oyster card screen.
 */
class BuyTravelCardEvent : AnalyticsEvent.ActionEvent(
    type = "Buy travelcard - Go Payments",
    mapOf()
)
