/*
 * A raw latitude and longitude pair on the polyline of a leg.
 */
package uk.gov.valbelix.tflgo.services.directions

data class RawPolylinePoint(
    val latitude: Double,
    val longitude: Double
)
