package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The about screen's feedback e-mail link was tapped; no data is sent with it.
 */
class FeedbackTapped : AnalyticsEvent.ActionEvent("About Feedback")
