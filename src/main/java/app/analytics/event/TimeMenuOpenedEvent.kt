package app.analytics.event

/**
 * The journey planner's time menu (now, depart at, arrive by) was opened.
 */
class TimeMenuOpenedEvent : AnalyticsEvent.ActionEvent("jpTimeMenuOpened")
