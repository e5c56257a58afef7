/*
 * State event "mapView". The notification and disruption settings are sent under the keys
 * "screenStage" and "selectionA", not under their parameter names, so any report must read those
 * keys.
 */
package app.analytics.event

class MapViewEvent(
    obdeVioMode: String,
    signState: String,
    osNotificationSettings: String,
    majorDisruptionsSettings: String
) : AnalyticsEvent.StateEvent(
    type = "mapView",
    mapOf(
        "obdeVioMode" to obdeVioMode,
        "signState" to signState,
        "screenStage" to osNotificationSettings,
        "selectionA" to majorDisruptionsSettings
    )
)
