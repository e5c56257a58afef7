/*
 * State event "SelectTicketDuration" carrying the chosen duration string unchanged.
 */
package app.analytics.event

class SeasonalTicketDurationEvent(duration: String) : AnalyticsEvent.StateEvent(
    "SelectTicketDuration",
    mapOf("SeasonalTicketDuration" to duration)
)
