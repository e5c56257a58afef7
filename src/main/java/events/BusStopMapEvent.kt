package events

import app.analytics.event.AnalyticsEvent

/**
 * The street map of a bus-only stop was opened; no data is sent with it.
 */
class BusStopMapEvent : AnalyticsEvent.StateEvent("Bus Stop Street Map")
