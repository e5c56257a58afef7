/*
 * Builds a detailed "Profile Menu" event that records the given sign state under "signState".
 */
package app.analytics.event

class ProfileMenuEvent(
    signState: String
) : AnalyticsEvent.DetailedEvent("Profile Menu", mapOf("signState" to signState))
