package analytics

import app.analytics.event.AnalyticsEvent

/**
 * Logged when the user looks up a postcode on the billing address step of adding a payment card.
 */
class BillingAddressLookUpEvent : AnalyticsEvent.ActionEvent(
    type = "Billing address look up - Go Payments",
    mapOf()
)
