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

    /**
     * Something the user did; the type is the event name.
     */
    abstract class ActionEvent(type: String, data: Map<String, String> = emptyMap()) :
        AnalyticsEvent(type, data)

    /**
     * A screen or state the user reached; the type is the event name.
     */
    abstract class StateEvent(type: String, data: Map<String, String> = emptyMap()) :
        AnalyticsEvent(type, data)
}
