package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user starts renewing an expired travelcard.
 */
class RenewTravelCardEvent : AnalyticsEvent.ActionEvent(
    type = "Renew travelcard - Go Payments",
    mapOf()
)
