package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The search card of the map screen was tapped.
 */
class MapClickEvent : AnalyticsEvent.ActionEvent("mapSearchClick")
