package app.analytics.event

/**
 * Logged when the user continues from the card details to the check-details step.
 */
class PaymentCheckDetailsEvent :
    AnalyticsEvent.ActionEvent("Payment card check details - Go Payments", mapOf())
