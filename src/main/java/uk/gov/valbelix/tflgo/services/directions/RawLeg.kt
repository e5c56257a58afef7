/*
 * One raw route leg with its metres, seconds and polyline points.
 */
package uk.gov.valbelix.tflgo.services.directions

data class RawLeg(
    val distanceInMetres: Int,
    val durationInSeconds: Int,
    val polyline: List<RawPolylinePoint>
)
