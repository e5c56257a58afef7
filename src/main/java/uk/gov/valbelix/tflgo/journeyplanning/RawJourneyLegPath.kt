/*
 * Wraps the list of stop points along a leg's path.
 */
package uk.gov.valbelix.tflgo.journeyplanning

data class RawJourneyLegPath(
    val stopPoints: List<RawJourneyLegStopPoint>
)
