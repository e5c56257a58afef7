package app.analytics.event

/**
 * Logged when the contactless card detail screen is shown.
 */
class ScreenViewed : AnalyticsEvent.StateEvent(
    type = "Contactless card detail - Go Payments",
    mapOf()
)
