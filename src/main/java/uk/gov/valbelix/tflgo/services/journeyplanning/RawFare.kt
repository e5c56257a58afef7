/*
 * Holds an optional total cost and an optional list of Fare entries.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawFare (
    val totalCost: Int?,
    val fares: List<Fare>?
)
