/*
 * Builds a tracked event with the same name and "lines" key as UpcomingArrivalEvent, so the two
 * cannot be told apart once they are sent.
 */
package app.analytics.event

class UpcomingArrivalLineEvent(
    line: String
) : AnalyticsEvent.TrackedEvent("Upcoming Arrival tapped", mapOf("lines" to line))
