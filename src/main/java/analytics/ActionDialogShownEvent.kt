package analytics

import app.analytics.event.AnalyticsEvent

/**
 * The search screen's stop actions dialog was shown; no data is sent with it.
 */
class ActionDialogShownEvent : AnalyticsEvent.StateEvent("Search ActionDialog")
