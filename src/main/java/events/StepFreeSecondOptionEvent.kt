/*
 * Step-free option action event; its data marks the second option.
 */
package events

import app.analytics.event.AnalyticsEvent

class StepFreeSecondOptionEvent : AnalyticsEvent.ActionEvent("stepFreeOption", mapOf("option" to "second"))
