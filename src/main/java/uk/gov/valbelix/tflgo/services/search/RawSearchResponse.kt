/*
 * A search response body that keeps stop point matches and place matches in separate lists.
 */
package uk.gov.valbelix.tflgo.services.search

data class RawSearchResponse(
    val stopPointMatches: List<RawStopPointSearchMatch>,
    val placesMatches: List<RawPlaceSearchMatch>,
)
