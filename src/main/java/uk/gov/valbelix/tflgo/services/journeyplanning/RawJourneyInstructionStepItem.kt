/*
 * Holds one step of a journey instruction as a plain data record.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

/**
 * Every property is nullable, so readers must check each one before use.
 */
data class RawJourneyInstructionStepItem(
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
    val travelTime: Int?
)
