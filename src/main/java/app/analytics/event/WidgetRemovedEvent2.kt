/*
 * Builds a detailed "WidgetRemoved" event that records the removed widget's line id and size as
 * strings.
 */
package app.analytics.event

class WidgetRemovedEvent2(
    lineId: String, size: String,
) : AnalyticsEvent.DetailedEvent("WidgetRemoved", mapOf("lineId" to lineId, "size" to size))
