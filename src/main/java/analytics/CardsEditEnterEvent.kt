package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user switches the card list into edit mode.
 */
class CardsEditEnterEvent : AnalyticsEvent.ActionEvent(
    type = "Edit cards - Go Payments",
    mapOf()
)
