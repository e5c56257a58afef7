package uk.gov.valbelix.tflgo.services.search

/**
 * Geocode answer for one place: its id and where it is.
 */
data class RawPlaceDetailsResponse(
    val placeId: String,
    val latitude: Double,
    val longitude: Double,
)
