package analytics

import app.analytics.event.AnalyticsEvent

/**
 * A link in the cycling route panel was tapped.
 */
class UrlClickEvent : AnalyticsEvent.ActionEvent("cyclingUrlClick")
