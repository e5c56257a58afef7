package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The about screen was opened; no data is sent with it.
 */
class AboutScreenViewed : AnalyticsEvent.StateEvent("About")
