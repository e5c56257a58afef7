/*
 * Fare record; totalCost is nullable, so callers must handle its absence.
 */
package uk.gov.valbelix.tflgo.entities.journeys

data class JourneyFare(
    val totalCost: Int?,
    val chargeLevel: String,
)
