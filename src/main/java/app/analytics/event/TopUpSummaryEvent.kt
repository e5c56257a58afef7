/*
 * State event for the top-up order summary, carrying the amount under "topUpAmount".
 */
package app.analytics.event

class TopUpSummaryEvent(amount: String) : AnalyticsEvent.StateEvent(
    "Top up - Checkout - Order summary",
    mapOf("topUpAmount" to amount)
)
