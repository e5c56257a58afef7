package analytics

import app.analytics.event.AnalyticsEvent

/**
 * A cycling journey result was tapped; the cycling map opens.
 */
class CyclingJourneyAnalyticsEvent : AnalyticsEvent.ActionEvent("jpCyclingJourneyClick")
