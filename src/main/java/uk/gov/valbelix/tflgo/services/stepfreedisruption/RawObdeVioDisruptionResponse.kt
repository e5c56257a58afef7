/*
 * Top-level raw body of the disruption endpoints: a list of disrupted stations.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

data class RawObdeVioDisruptionResponse(
    val stations: List<RawDisruptedStation>
)
