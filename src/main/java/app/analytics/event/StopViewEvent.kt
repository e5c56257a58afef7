/*
 * State event "stopView" carrying the stop name under the key "stopName".
 */
package app.analytics.event

class StopViewEvent(stopName: String) : AnalyticsEvent.StateEvent(type = "stopView", mapOf("stopName" to stopName))
