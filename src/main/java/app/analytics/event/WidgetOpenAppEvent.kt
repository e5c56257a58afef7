/*
 * Builds a detailed "WidgetOpenApp" event that records the widget's line id and size as strings.
 */
package app.analytics.event

class WidgetOpenAppEvent(
    lineId: String,
    size: String
) : AnalyticsEvent.DetailedEvent("WidgetOpenApp", mapOf("lineId" to lineId, "size" to size))
