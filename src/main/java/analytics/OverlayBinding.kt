package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The anonymous usage data switch of the settings screen was turned on or off.
 */
class OverlayBinding(enabled: Boolean) : AnalyticsEvent.ActionEvent(
    "Settings UsageData",
    mapOf("enabled" to enabled.toString())
)
