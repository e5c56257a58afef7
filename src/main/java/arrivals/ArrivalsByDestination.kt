/*
 * Pairs a destination label with the arrivals that share it.
 */
package arrivals

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

data class ArrivalsByDestination(
    val destination: String?,
    val arrivals: List<Arrival>
)
