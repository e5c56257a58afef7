/*
 * State event "lineView"; its argument is sent under the key "lineName".
 */
package app.analytics.event

class LineViewEvent(lineView: String) : AnalyticsEvent.StateEvent(type = "lineView", mapOf("lineName" to lineView))
