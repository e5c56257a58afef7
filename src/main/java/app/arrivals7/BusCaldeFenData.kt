package app.arrivals7

import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus

/**
 * Nullable disruption status; isApiError is a separate flag.
 */
data class BusCaldeFenData(
    val routeDisruptionStatus: LineStatus?,
    val previousStops: List<StopPoint>,
    val nextStops: List<StopPoint>,
    val isApiError: Boolean
)
