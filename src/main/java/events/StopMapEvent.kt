package events

import app.analytics.event.AnalyticsEvent

/**
 * The street map of a stop or station other than a bus-only stop was opened; no data is sent
 * with it.
 */
class StopMapEvent : AnalyticsEvent.StateEvent("Stop Street Map")
