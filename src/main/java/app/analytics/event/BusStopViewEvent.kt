/*
 * Builds a detailed "busStopView" event from the stop's name, letters and bus numbers. The
 * superloop flag is stored as the string "true" or "false", because every data value is a string.
 */
package app.analytics.event

class BusStopViewEvent(
    busStopName: String,
    busStopLetters: String,
    busNumbers: String,
    includesSuperloop: Boolean
) : AnalyticsEvent.DetailedEvent(
    eventName = "busStopView",
    data = mapOf(
        "busStopName" to busStopName,
        "busStopLetters" to busStopLetters,
        "busNumbers" to busNumbers,
        "includesSuperloop" to includesSuperloop.toString()
    )
)
