/*
 * Builds a tracked "DockScrolled" event; the place titles arrive already joined and are stored
 * under "LoadPlacesConcatenated".
 */
package app.analytics.event

class DockScrolledEvent(
    placeTitles: String
) : AnalyticsEvent.TrackedEvent("DockScrolled", mapOf("LoadPlacesConcatenated" to placeTitles))
