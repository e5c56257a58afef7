package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The settings drawer's privacy notice link was tapped.
 */
class PrivacyNoticeClickEvent : AnalyticsEvent.ActionEvent("privacyNoticeClick")
