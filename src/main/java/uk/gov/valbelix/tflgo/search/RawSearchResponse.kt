/*
 * Raw search response split into stop point matches and place matches.
 */
package uk.gov.valbelix.tflgo.search

data class RawSearchResponse(
    val stopPointMatches: List<RawStopPointSearchMatch>,
    val placesMatches: List<RawPlaceSearchMatch>
)
