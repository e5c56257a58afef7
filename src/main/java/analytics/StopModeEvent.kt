package analytics

import app.analytics.event.AnalyticsEvent

/**
 * A shuttle, river bus or cable car stop in the cycling route panel was tapped.
 */
class StopModeEvent : AnalyticsEvent.ActionEvent("cyclingStopModeClick")
