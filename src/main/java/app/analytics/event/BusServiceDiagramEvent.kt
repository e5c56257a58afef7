/*
 * Builds a detailed "Bus Service Diagram" event that pairs the line, stored under "lines", with
 * its disruption text, stored under "disruptions".
 */
package app.analytics.event

class BusServiceDiagramEvent(
    line: String,
    disruption: String
) : AnalyticsEvent.DetailedEvent(
    eventName = "Bus Service Diagram",
    data = mapOf("lines" to line, "disruptions" to disruption)
)
