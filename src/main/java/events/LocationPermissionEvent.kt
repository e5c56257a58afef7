package events

import app.analytics.event.AnalyticsEvent

/**
 * The location permission answer; granted when any one location permission is held.
 */
class LocationPermissionEvent(granted: Boolean) : AnalyticsEvent.ActionEvent(
    type = "locationPermission",
    mapOf("granted" to granted.toString())
)
