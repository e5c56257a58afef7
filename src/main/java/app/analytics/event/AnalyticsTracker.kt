package app.analytics.event

/**
 * Where AnalyticsUtil sends the events it tracks: AdobeAnalyticsTracker.
 */
interface AnalyticsTracker {

    fun track(event: AnalyticsEvent)

    fun pause()

    fun enable()

    fun disable()
}
