/*
 * Builds a detailed "Rail Service Diagram" event that pairs the line, stored under "lines", with
 * its disruption text.
 */
package app.analytics.event

class RailServiceDiagramEvent(
    line: String,
    disruption: String
) : AnalyticsEvent.DetailedEvent(
    eventName = "Rail Service Diagram",
    data = mapOf("lines" to line, "disruptions" to disruption)
)
