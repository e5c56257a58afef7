package app.analytics.event

import app.preferences.SharedPreferencesStorage
import logging.Logger

/**
 * The one entry point for analytics events. Events are kept only while tracking is on, which
 * follows the user's "anonymous usage data" choice; each one goes on to the tracker, and flush
 * empties the queue.
 */
class AnalyticsUtil(private val settings: SharedPreferencesStorage, private val tracker: AnalyticsTracker) {

    @Volatile
    private var trackingEnabled: Boolean = settings.isUsageData()

    init {
        if (trackingEnabled) tracker.enable()
    }

    private val pendingEvents = mutableListOf<AnalyticsEvent>()

    val isTrackingEnabled: Boolean
        get() = trackingEnabled

    fun track(event: AnalyticsEvent) {
        if (!trackingEnabled) {
            return
        }
        synchronized(pendingEvents) {
            pendingEvents.add(event)
        }
        tracker.track(event)
    }

    fun trackEvent(event: AnalyticsEvent) = track(event)

    fun logEvent(event: AnalyticsEvent) = track(event)

    fun log(event: AnalyticsEvent) = track(event)

    fun add(event: AnalyticsEvent) = track(event)

    fun startTracking() {
        trackingEnabled = true
        tracker.enable()
    }

    /**
     * Also drops what is pending, so nothing recorded before the opt-out is sent.
     */
    fun stopTracking() {
        trackingEnabled = false
        tracker.disable()
        synchronized(pendingEvents) {
            pendingEvents.clear()
        }
    }

    fun enableTracking() = startTracking()

    fun disableTracking() = stopTracking()

    fun enable() = startTracking()

    fun disable() = stopTracking()

    /**
     * Brings tracking in line with the stored usage-data choice.
     */
    fun sync() {
        if (settings.isUsageData()) startTracking() else stopTracking()
    }

    fun flush() {
        val sent = synchronized(pendingEvents) {
            pendingEvents.toList().also { pendingEvents.clear() }
        }
        if (sent.isNotEmpty()) {
            Logger.log("Flushed ${sent.size} analytics events")
        }
    }

    /**
     * The events tracked and not flushed yet.
     */
    fun pendingEvents(): List<AnalyticsEvent> = synchronized(pendingEvents) { pendingEvents.toList() }
}
