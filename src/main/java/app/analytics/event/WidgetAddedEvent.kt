/*
 * State event "WidgetAdded" carrying the widget's line id and size as strings.
 */
package app.analytics.event

class WidgetAddedEvent(lineId: String, size: String) : AnalyticsEvent.StateEvent(type = "WidgetAdded", mapOf("lineId" to lineId, "size" to size))
