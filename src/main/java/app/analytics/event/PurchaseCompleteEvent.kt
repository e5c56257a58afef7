/*
 * State event for a completed purchase; the amount uses the key "topUpAmount" for every purchase
 * type.
 */
package app.analytics.event

class PurchaseCompleteEvent(amount: String, purchaseType: String) :
    AnalyticsEvent.StateEvent(
        "Purchase complete - Go Payments",

        mapOf(
            "topUpAmount" to amount,
            "purchaseType" to purchaseType
        )
    )
