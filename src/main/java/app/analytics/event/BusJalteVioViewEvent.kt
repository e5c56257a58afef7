/*
 * Builds a detailed "busStopView" event that carries only the given disruption text, stored under
 * "disruptions".
 */
package app.analytics.event

class BusJalteVioViewEvent(
    disruption: String
) : AnalyticsEvent.DetailedEvent(
    eventName = "busStopView",
    data = mapOf("disruptions" to disruption)
)
