/*
 * Action event named "appStartAccessibility" that passes its data map through unchanged.
 */
package app.analytics.event

class AccessibilityStartEvent(data: Map<String, String>) : AnalyticsEvent.ActionEvent(
    "appStartAccessibility",
    data
)
