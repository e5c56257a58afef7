package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The settings screen's app settings row was tapped; no data is sent with it.
 */
class AppSettingsTappedEvent : AnalyticsEvent.ActionEvent("Settings AppSettings")
