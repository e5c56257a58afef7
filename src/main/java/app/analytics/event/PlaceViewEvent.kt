/*
 * Builds a detailed "Place view" event that holds the place's title and subtitle under matching
 * keys.
 */
package app.analytics.event

class PlaceViewEvent(
    placeTitle: String,
    placeSubtitle: String
) : AnalyticsEvent.DetailedEvent("Place view", mapOf("placeTitle" to placeTitle, "placeSubtitle" to placeSubtitle))
