/*
 * Builds a detailed "SelectTicketDuration" event that stores the chosen duration under
 * "Bus-TramTicketDuration".
 */
package app.analytics.event

class SelectTicketDurationEvent(
    duration: String
) : AnalyticsEvent.DetailedEvent("SelectTicketDuration", mapOf("Bus-TramTicketDuration" to duration))
