package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user leaves edit mode after reordering the cards.
 */
class CardsEditExitEvent : AnalyticsEvent.ActionEvent(
    type = "Cards reordered - Go Payments",
    mapOf()
)
