/*
 * Builds a detailed "SFA Button" event that stores the switch state under "switched" and the
 * screen under "SFAscreen".
 */
package app.analytics.event

class SfaButtonEvent(
    state: String, screen: String,
) : AnalyticsEvent.DetailedEvent("SFA Button", mapOf("switched" to state, "SFAscreen" to screen))
