package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The about screen's contact link was tapped; no data is sent with it.
 */
class ContactTapped : AnalyticsEvent.ActionEvent("About Contact")
