/*
 * Builds a detailed "PlacesStreetMap" event. The station name is stored under "locations" rather
 * than under its own name, and itemPosition must already be a string when it is passed in.
 */
package app.analytics.event

class PlacesStreetMapEvent(
    placeTitle: String,
    placeSubtitle: String,
    stationName: String,
    itemPosition: String
) : AnalyticsEvent.DetailedEvent(
    eventName = "PlacesStreetMap",
    data = mapOf(
        "placeTitle" to placeTitle,
        "placeSubtitle" to placeSubtitle,
        "locations" to stationName,
        "itemPosition" to itemPosition
    )
)
