/*
 * State event "WidgetManualRefresh" using the same lineId and size keys as WidgetAddedEvent.
 */
package app.analytics.event

class WidgetManualRefreshEvent(lineId: String, size: String) : AnalyticsEvent.StateEvent(type = "WidgetManualRefresh", mapOf("lineId" to lineId, "size" to size))
