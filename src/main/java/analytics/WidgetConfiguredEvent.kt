package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user picks the line of a new home-screen widget.
 */
class WidgetConfiguredEvent : AnalyticsEvent.ActionEvent(type = "WidgetConfigured")
