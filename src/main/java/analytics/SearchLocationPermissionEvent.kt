package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The search list's location permission row was tapped; no data is sent with it.
 */
class SearchLocationPermissionEvent : AnalyticsEvent.ActionEvent("Search LocationPermission")
