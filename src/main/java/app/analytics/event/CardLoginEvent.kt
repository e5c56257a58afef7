/*
 * State event for card login, carrying the caller's signState string unchanged.
 */
package app.analytics.event

class CardLoginEvent(signState: String) : AnalyticsEvent.StateEvent("Card login - Go Payments", mapOf("signState" to signState))
