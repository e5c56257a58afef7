/*
 * Step-free option action event; its data marks the third option.
 */
package events

import app.analytics.event.AnalyticsEvent

class StepFreeThirdOptionEvent : AnalyticsEvent.ActionEvent("stepFreeOption", mapOf("option" to "third"))
