/*
 * Wraps the list of routes returned for one directions result.
 */
package uk.gov.valbelix.tflgo.entities.directions

data class Directions(
    val routes: List<Route>,
)
