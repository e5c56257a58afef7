/*
 * State event "jpModeOptions"; the selected type is sent under the key "selectedA".
 */
package app.analytics.event

class JourneyModeOptionsEvent(type: String, modes: String) : AnalyticsEvent.StateEvent(
    type = "jpModeOptions",
    mapOf("selectedA" to type, "jpConcatModes" to modes)
)
