/*
 * A single place match from search, holding display and accessibility texts.
 */
package uk.gov.valbelix.tflgo.services.search

data class RawPlaceSearchMatch(
    val placeId: String,
    val mainText: RawAccessibleText,
    val secondaryText: RawAccessibleText,
)
