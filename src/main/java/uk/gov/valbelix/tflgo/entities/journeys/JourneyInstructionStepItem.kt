/*
 * One instruction step record; every field is nullable, so consumers must null-check each,
 * coordinates and distances included.
 */
package uk.gov.valbelix.tflgo.entities.journeys

data class JourneyInstructionStepItem(
    val description: String?,
    val turnDirection: String?,
    val streetName: String?,
    val distance: Int?,
    val cumulativeDistance: Int?,
    val cumulativeTravelTime: Int?,
    val latitude: Double?,
    val longitude: Double?,
    val descriptionHeading: String?,
    val trackType: String?,
    val travelTime: Int?,
)
