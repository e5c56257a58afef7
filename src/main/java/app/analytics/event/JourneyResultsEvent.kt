/*
 * State event "jpResults" with six string fields. The superloop flag becomes "true" or "false",
 * and every other argument passes through unchanged under its fixed key.
 */
package app.analytics.event

class JourneyResultsEvent(
    results: String,
    jpWhen: String,
    from: String,
    to: String,
    obdeVioMode: String,
    includesSuperloop: Boolean
) : AnalyticsEvent.StateEvent(
    type = "jpResults",
    mapOf(
        "jpConcatResults" to results,
        "jpWhen" to jpWhen,
        "jpFrom" to from,
        "jpTo" to to,
        "obdeVioMode" to obdeVioMode,
        "includesSuperloop" to includesSuperloop.toString()
    )
)
