package app.analytics.event

/**
 * The event name is "WidgetRemoved", without the line and size that WidgetRemovedEvent2 carries.
 */
class WidgetRemovedEvent : AnalyticsEvent.TrackedEvent("WidgetRemoved")
