/*
 * State event "jpDetails". The superloop flag is sent as the string "true" or "false", because
 * every context value is a string.
 */
package app.analytics.event

class JourneyDetailsEvent(journeyType: String, from: String, to: String, includesSuperloop: Boolean) :
    AnalyticsEvent.StateEvent(
        type = "jpDetails",
        mapOf(
            "jpDetailsMode" to journeyType,
            "jpFrom" to from,
            "jpTo" to to,
            "includesSuperloop" to includesSuperloop.toString()
        )
    )
