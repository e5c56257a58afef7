package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The about screen's help link was tapped; no data is sent with it.
 */
class HelpTapped : AnalyticsEvent.ActionEvent("About Help")
