/*
 * Holds a stop's id and name; either may be null.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyLegStop(
    val id: String?,
    val name: String?
)
