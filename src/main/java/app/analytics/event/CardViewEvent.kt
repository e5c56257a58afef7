/*
 * State event for viewing a card, carrying its cardType string.
 */
package app.analytics.event

class CardViewEvent(cardType: String) : AnalyticsEvent.StateEvent("Card view - Go Payments", mapOf("cardType" to cardType))
