/*
 * Action event with a single entry whose key is the caller's selection type.
 */
package app.analytics.event

class TravelOptionsSelectedEvent(selectionType: String, selection: String) : AnalyticsEvent.ActionEvent("Travel options selected", mapOf(selectionType to selection))
