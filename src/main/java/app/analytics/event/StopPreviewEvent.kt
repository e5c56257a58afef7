/*
 * State event "stopPreview" carrying the stop name under the key "stopName".
 */
package app.analytics.event

class StopPreviewEvent(stopName: String) : AnalyticsEvent.StateEvent(type = "stopPreview", mapOf("stopName" to stopName))
