/*
 * Names a leg's transport mode; every field is a required, non-null string.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyLegMode(
    val id: String,
    val name: String,
    val motType: String,
    val network: String
)
