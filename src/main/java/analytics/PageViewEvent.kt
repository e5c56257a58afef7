package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The nearby bus stops list of the bus stops map was shown; no data is sent with it.
 */
class PageViewEvent : AnalyticsEvent.StateEvent("Nearby Bus Stops List")
