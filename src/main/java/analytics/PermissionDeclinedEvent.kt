package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user declines anonymous usage data during onboarding, just before tracking
 * is turned off.
 */
class PermissionDeclinedEvent : AnalyticsEvent.ActionEvent(
    type = "Permission declined",
    mapOf("permission" to "usage data")
)
