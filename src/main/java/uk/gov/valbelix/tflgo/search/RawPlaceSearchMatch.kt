/*
 * One place match from a search response, keyed by place id.
 */
package uk.gov.valbelix.tflgo.search

data class RawPlaceSearchMatch(
    val placeId: String,
    val mainText: RawAccessibleText,
    val secondaryText: RawAccessibleText
)
