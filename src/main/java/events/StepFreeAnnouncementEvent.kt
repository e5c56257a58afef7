package events

import app.analytics.event.AnalyticsEvent

/**
 * A button of the step-free announcement, with the option chosen on its last page.
 */
class StepFreeAnnouncementEvent(action: String, option: String) : AnalyticsEvent.ActionEvent(
    type = "stepFreeAnnouncement",
    mapOf("action" to action, "option" to option)
)
