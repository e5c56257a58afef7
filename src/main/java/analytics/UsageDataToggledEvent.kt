package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The anonymous usage data switch of the settings screen was turned on or off.
 */
class UsageDataToggledEvent(enabled: Boolean) : AnalyticsEvent.ActionEvent(
    "Settings UsageData",
    mapOf("enabled" to enabled.toString())
)
