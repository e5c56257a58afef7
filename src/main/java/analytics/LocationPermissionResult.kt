package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Whether location access is granted when the user comes back from the app settings opened on
 * the settings screen.
 */
class LocationPermissionResult(granted: Boolean) : AnalyticsEvent.ActionEvent(
    "Settings LocationPermission",
    mapOf("granted" to granted.toString())
)
