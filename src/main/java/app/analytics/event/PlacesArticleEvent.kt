/*
 * Builds a detailed "Places article" event with the place's title, subtitle and locations, each
 * passed through unchanged under a key of the same name.
 */
package app.analytics.event

class PlacesArticleEvent(
    placeTitle: String,
    placeSubtitle: String,
    locations: String,
) : AnalyticsEvent.DetailedEvent(
    eventName = "Places article",
    data = mapOf(
        "placeTitle" to placeTitle,
        "placeSubtitle" to placeSubtitle,
        "locations" to locations
    )
)
