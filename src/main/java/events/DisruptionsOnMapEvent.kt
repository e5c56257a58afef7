package events

import app.analytics.event.AnalyticsEvent

/**
 * Disrupted segments came on screen; sent once per resume of the map.
 */
class DisruptionsOnMapEvent(disruptionsOnScreen: Boolean) : AnalyticsEvent.TrackedEvent(
    "disruptionsOnMap",
    mapOf("onScreen" to disruptionsOnScreen.toString())
)
