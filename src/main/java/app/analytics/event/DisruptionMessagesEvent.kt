/*
 * Builds a detailed "Disruption Messages" event whose one "disruptions" value joins line and
 * subtitle; for example, line "A" with subtitle "B" gives "A - B".
 */
package app.analytics.event

class DisruptionMessagesEvent(
    line: String,
    subtitle: String
) : AnalyticsEvent.DetailedEvent("Disruption Messages", mapOf("disruptions" to "$line - $subtitle" ))
