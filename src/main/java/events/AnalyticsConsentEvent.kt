package events

import app.analytics.event.AnalyticsEvent

/**
 * The user switched the anonymous usage data setting in the drawer; sent on and off alike.
 */
class AnalyticsConsentEvent(enabled: Boolean) : AnalyticsEvent.ActionEvent(
    type = "analyticsConsent",
    mapOf("enabled" to enabled.toString())
)
