/*
 * Builds a detailed "platformAccessView" event; it takes the same three fields and keys as
 * PlatformViewEvent and differs only in the event name.
 */
package app.analytics.event

class PlatformAccessViewEvent(
    stopName: String,
    platformName: String,
    lineName: String
) : AnalyticsEvent.DetailedEvent(
    eventName = "platformAccessView",
    data = mapOf(
        "stopName" to stopName,
        "platformName" to platformName,
        "lineName" to lineName
    )
)
