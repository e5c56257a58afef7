package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the Oyster card detail screen is shown (the screen names this event so).
 */
class OysterCardDetailViewedEvent : AnalyticsEvent.StateEvent(
    type = "Oyster card detail - Go Payments",
    mapOf()
)
