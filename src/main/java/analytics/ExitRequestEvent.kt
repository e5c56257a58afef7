package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The cycling route panel's exit button was tapped; the exit dialog follows.
 */
class ExitRequestEvent : AnalyticsEvent.ActionEvent("cyclingExitRequest")
