/*
 * Builds a tracked "PlacesLink" event that stores the given URL under "linkUrl".
 */
package app.analytics.event

class PlacesLinkEvent(
    url: String
) : AnalyticsEvent.TrackedEvent("PlacesLink", mapOf("linkUrl" to url))
