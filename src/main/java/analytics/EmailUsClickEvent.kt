package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The settings drawer's e-mail us link was tapped.
 */
class EmailUsClickEvent : AnalyticsEvent.ActionEvent("emailUsClick")
