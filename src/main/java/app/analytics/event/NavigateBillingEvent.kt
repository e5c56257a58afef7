package app.analytics.event

/**
 * Logged when the user opens the billing address step while adding a payment card.
 */
class NavigateBillingEvent :
    AnalyticsEvent.ActionEvent("Billing address opened - Go Payments", mapOf())
