package app.arrivals

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop

/**
 * previousStops and nextStops split the route at the arrival's stop. The two flags are set
 * independently.
 */
data class ServiceCaldeFenData(
    val arrival: Arrival?,
    val routeDisruptionStatus: LineStatus?,
    val previousStops: List<SequenceStop>,
    val nextStops: List<SequenceStop>,
    val isApiError: Boolean,
    val isStopsUnavailable: Boolean
)

/**
 * The sequence tagged with the arrival selected now, not the one it was requested for.
 */
fun ServiceCaldeFenData.toServiceCaldeFenData(arrival: Arrival?): ServiceCaldeFenData = copy(arrival = arrival)
