/*
 * Builds a detailed "platformView" event that records the stop, platform and line names, each
 * under a key of the same name.
 */
package app.analytics.event

class PlatformViewEvent(
    stopName: String,
    platformName: String,
    lineName: String
) : AnalyticsEvent.DetailedEvent(
    eventName = "platformView",
    data = mapOf(
        "stopName" to stopName,
        "platformName" to platformName,
        "lineName" to lineName
    )
)
