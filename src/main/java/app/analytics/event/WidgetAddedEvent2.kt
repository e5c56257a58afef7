package app.analytics.event

/**
 * The event name is "WidgetAdded", without the line and size that WidgetAddedEvent carries; the 2
 * appears only in the class name.
 */
class WidgetAddedEvent2 : AnalyticsEvent.TrackedEvent("WidgetAdded")
