/*
 * Shares the name "Continue - Start date" with TravelcardStartDateEvent; only the key differs.
 */
package app.analytics.event

class RenewalStartDateEvent(start: String) : AnalyticsEvent.StateEvent("Continue - Start date", mapOf("StartDateRenewal" to start))
