/*
 * Holds a leg's route as an optional line string plus its stop list.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyLegPath(
    val lineString: String?,
    val stopPoints: List<RawJourneyLegStop>
)
