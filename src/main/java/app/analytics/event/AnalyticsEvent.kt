package app.analytics.event

/**
 * Every event is a name plus string-only data; subclasses convert other types first.
 */
abstract class AnalyticsEvent(
    val eventName: String,
    val data: Map<String, String>
) {
    abstract class DetailedEvent(
        eventName: String,
        data: Map<String, String> = emptyMap()
    ) : AnalyticsEvent(eventName, data)

    abstract class TrackedEvent(eventName: String, data: Map<String, String> = emptyMap()) :
        AnalyticsEvent(eventName, data)
}
