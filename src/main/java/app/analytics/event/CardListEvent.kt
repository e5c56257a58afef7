/*
 * State event for the card list, carrying one concatenated card-types string.
 */
package app.analytics.event

class CardListEvent(cardTypesConcat: String) : AnalyticsEvent.StateEvent(
    "Card list - Go Payments",
    mapOf("cardTypesConcat" to cardTypesConcat)
)
