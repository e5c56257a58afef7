/*
 * Builds a tracked "Show - Hide previous RSD stops" event that records the given line under
 * "lines".
 */
package app.analytics.event

class HidePreviousRsdStopsEvent(
    line: String
) : AnalyticsEvent.TrackedEvent("Show - Hide previous RSD stops", mapOf("lines" to line))
