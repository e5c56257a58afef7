/*
 * Builds a detailed "Search DockLoaded" event; the place titles arrive already joined and are
 * stored under "LoadPlacesConcatenated".
 */
package app.analytics.event

class SearchDockLoadedEvent(
    placeTitles: String
) : AnalyticsEvent.DetailedEvent("Search DockLoaded", mapOf("LoadPlacesConcatenated" to placeTitles))
