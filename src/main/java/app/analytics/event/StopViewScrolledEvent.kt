/*
 * Action event "stopViewScrolledToBottom" carrying the stop name under "stopName".
 */
package app.analytics.event

class StopViewScrolledEvent(stopName: String) : AnalyticsEvent.ActionEvent(
    type = "stopViewScrolledToBottom",
    mapOf("stopName" to stopName)
)
