/*
 * Builds a tracked "reportIssueButtonTapped" event; because lineName defaults to empty, a call
 * with only the stop still sends a "lineName" key.
 */
package app.analytics.event

class ReportIssueButtonEvent(
    stopName: String,
    lineName: String = ""
) : AnalyticsEvent.TrackedEvent("reportIssueButtonTapped", mapOf("stopName" to stopName, "lineName" to lineName))
