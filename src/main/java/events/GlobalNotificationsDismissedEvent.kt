/*
 * Analytics action event for dismissing global notifications; it carries no data.
 */
package events

import app.analytics.event.AnalyticsEvent

class GlobalNotificationsDismissedEvent : AnalyticsEvent.ActionEvent("globalNotificationsDismissed")
