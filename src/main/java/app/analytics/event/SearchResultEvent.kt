/*
 * State event "search". isStation is sent as "yes" or "no" rather than as "true" or "false".
 */
package app.analytics.event

class SearchResultEvent(resultSelected: String, firstResult: String, isStation: Boolean) : AnalyticsEvent.StateEvent(
    "search",
    mapOf("searchResultSelected" to resultSelected, "firstResult" to firstResult, "isStation" to if (isStation) "yes" else "no")
)
