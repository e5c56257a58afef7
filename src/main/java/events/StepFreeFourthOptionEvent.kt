/*
 * Step-free option action event; its data marks the fourth option.
 */
package events

import app.analytics.event.AnalyticsEvent

class StepFreeFourthOptionEvent : AnalyticsEvent.ActionEvent("stepFreeOption", mapOf("option" to "fourth"))
