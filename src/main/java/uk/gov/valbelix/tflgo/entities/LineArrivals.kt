/*
 * Arrivals and departures for one line, with vehiclePlatforms mapping keys to sets of platforms,
 * empty by default.
 */
package uk.gov.valbelix.tflgo.entities

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

data class LineArrivals(
    val id: String,
    val name: String?,
    val serviceFrequencyMessage: String?,
    val arrivals: List<Arrival>,
    val departures: List<Arrival>,
    val vehiclePlatforms: Map<String, Set<String>> = mapOf(),
)
