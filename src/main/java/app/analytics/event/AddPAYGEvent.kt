package app.analytics.event

/**
 * Logged when the user opens the details of a pay-as-you-go entry from the contactless card screen.
 */
class AddPAYGEvent : AnalyticsEvent.ActionEvent(
    type = "Add PAYG details - Contactless - Go Payments",
    mapOf()
)
