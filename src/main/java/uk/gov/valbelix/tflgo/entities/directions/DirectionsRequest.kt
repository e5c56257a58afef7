/*
 * Describes one directions query: start and end coordinates plus the travel mode.
 */
package uk.gov.valbelix.tflgo.entities.directions

import uk.gov.valbelix.tflgo.entities.Coordinates

data class DirectionsRequest(
    val origin: Coordinates,
    val destination: Coordinates,
    val mode: DirectionsRequestMode,
)
