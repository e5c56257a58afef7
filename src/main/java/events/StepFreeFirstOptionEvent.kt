/*
 * Step-free option action event; its data marks the first option.
 */
package events

import app.analytics.event.AnalyticsEvent

class StepFreeFirstOptionEvent : AnalyticsEvent.ActionEvent("stepFreeOption", mapOf("option" to "first"))
