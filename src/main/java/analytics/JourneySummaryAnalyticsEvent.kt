package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The journey planner's summary bar was tapped to edit the search.
 */
class JourneySummaryAnalyticsEvent : AnalyticsEvent.ActionEvent("jpSummaryClick")
