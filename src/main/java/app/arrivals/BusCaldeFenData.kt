/*
 * Bundles a nullable line status, the previous and next sequence stops, and a flag marking an API
 * error.
 */
package app.arrivals

import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop

data class BusCaldeFenData(
    val routeDisruptionStatus: LineStatus?,
    val previousStops: List<SequenceStop>,
    val nextStops: List<SequenceStop>,
    val isApiError: Boolean
)
