/*
 * Holds the stop-point, place and line matches for one search.
 */
package uk.gov.valbelix.tflgo.search

data class SearchResult(
    val stopPointMatches: List<StopPointSearchItem>,
    val placesMatches: List<PlaceSearchItem>,
    val lineMatches: List<LineSearchItem>
)
