/*
 * A latitude and longitude pair marking one vertex of a leg's polyline.
 */
package uk.gov.valbelix.tflgo.entities.directions

data class PolylinePoint(
    val latitude: Double,
    val longitude: Double,
)
