/*
 * Wraps a leg's path as a line string, which may be null.
 */
package uk.gov.valbelix.tflgo.entities.journeys

data class JourneyLegPath(
    val lineString: String?,
)
