/*
 * Builds a tracked "Show - Hide previous BSD stops" event that records the given line under
 * "lines".
 */
package app.analytics.event

class HidePreviousBsdStopsEvent(
    line: String
) : AnalyticsEvent.TrackedEvent("Show - Hide previous BSD stops", mapOf("lines" to line))
