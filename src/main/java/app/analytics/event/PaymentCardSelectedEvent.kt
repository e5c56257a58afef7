package app.analytics.event

/**
 * Logged when the user picks a saved payment card from the checkout card list.
 */
class PaymentCardSelectedEvent :
    AnalyticsEvent.ActionEvent("Payment card selected - Go Payments", mapOf())
