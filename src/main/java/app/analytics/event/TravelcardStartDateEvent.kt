/*
 * Start-date state event that shares its name with the renewal event and uses the key
 * "StartDateTravelcard".
 */
package app.analytics.event

class TravelcardStartDateEvent(start: String) : AnalyticsEvent.StateEvent("Continue - Start date", mapOf("StartDateTravelcard" to start))
