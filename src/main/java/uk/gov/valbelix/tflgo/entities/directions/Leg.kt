/*
 * One stretch of a route: its metres, seconds and the points tracing its path.
 */
package uk.gov.valbelix.tflgo.entities.directions

data class Leg(
    val distanceInMetres: Int,
    val durationInSeconds: Int,
    val polyline: List<PolylinePoint>,
)
