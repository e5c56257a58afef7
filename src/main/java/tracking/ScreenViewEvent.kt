package tracking

import app.analytics.event.AnalyticsEvent

/**
 * The street map of nearby bus stops was opened; no data is sent with it.
 */
class ScreenViewEvent : AnalyticsEvent.StateEvent("Nearby Bus Stops Map")
