/*
 * State event "jpOptions" whose three keys come from the caller. If two selection names are equal,
 * mapOf keeps only the later value, so fewer than three entries are sent.
 */
package app.analytics.event

class JourneyOptionsEvent(
    selectionA: String,
    selectionAValue: String,
    selectionB: String,
    selectionBValue: String,
    selectionC: String,
    selectionCValue: String
) : AnalyticsEvent.StateEvent(
    type = "jpOptions",
    mapOf(
        selectionA to selectionAValue,
        selectionB to selectionBValue,
        selectionC to selectionCValue
    )
)
