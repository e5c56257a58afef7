package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The nearby bus stops screen was opened; no data is sent with it.
 */
class NearbyBusStopsScreenEvent : AnalyticsEvent.StateEvent("Nearby Bus Stops")
