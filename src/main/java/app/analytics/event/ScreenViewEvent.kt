package app.analytics.event

/**
 * The bus stops map was opened; no data is sent with it.
 */
class ScreenViewEvent : AnalyticsEvent.StateEvent("Bus Stops Map")
