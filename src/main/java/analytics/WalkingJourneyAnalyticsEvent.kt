package analytics

import app.analytics.event.AnalyticsEvent

/**
 * A walking journey result was tapped; its leg map opens directly.
 */
class WalkingJourneyAnalyticsEvent : AnalyticsEvent.ActionEvent("jpWalkingJourneyClick")
