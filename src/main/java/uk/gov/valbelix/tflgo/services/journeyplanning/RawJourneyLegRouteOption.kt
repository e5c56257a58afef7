/*
 * Describes one route option for a leg; only its line identifier may be null.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyLegRouteOption(
    val name: String,
    val directions: List<String>,
    val lineIdentifier: RawLineIdentifier?
)
