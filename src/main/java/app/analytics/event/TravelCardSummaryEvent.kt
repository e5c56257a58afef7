/*
 * State event for the travel card order summary; the amount reuses the "topUpAmount" key.
 */
package app.analytics.event

class TravelCardSummaryEvent(amount: String) :
    AnalyticsEvent.StateEvent("Travel Card - Checkout - Order Summary", mapOf("topUpAmount" to amount))
