/*
 * Holds a route option's name, direction strings and a nullable line identifier.
 */
package uk.gov.valbelix.tflgo.journeyplanning

data class RawJourneyLegRouteOption(
    val name: String,
    val directions: List<String>,
    val lineIdentifier: RawLineIdentifier?
)
