/*
 * Analytics action event named locateMe; it carries no extra data.
 */
package events

import app.analytics.event.AnalyticsEvent

class LocateMeEvent : AnalyticsEvent.ActionEvent("locateMe")
