/*
 * State event "linePreview" carrying the line name under the key "lineName".
 */
package app.analytics.event

class LinePreviewEvent(lineName: String) : AnalyticsEvent.StateEvent(type = "linePreview", mapOf("lineName" to lineName))
