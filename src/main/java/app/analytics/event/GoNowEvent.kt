/*
 * Builds a tracked "GoNow" event from six strings, each under its own key except stationName,
 * which goes under "locations", the same key PlacesArticleEvent and PlacesStreetMapEvent use.
 * Numeric values such as itemPosition must be converted to strings by the caller.
 */
package app.analytics.event

class GoNowEvent(
    placeTitle: String,
    placeSubtitle: String,
    stationName: String,
    goToLocation: String,
    itemType: String,
    itemPosition: String
) : AnalyticsEvent.TrackedEvent(
    eventName = "GoNow",
    data = mapOf(
        "placeTitle" to placeTitle,
        "placeSubtitle" to placeSubtitle,
        "locations" to stationName,
        "goToLocation" to goToLocation,
        "itemType" to itemType,
        "itemPosition" to itemPosition
    )

)
