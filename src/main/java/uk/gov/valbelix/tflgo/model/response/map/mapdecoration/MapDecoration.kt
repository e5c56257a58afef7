/*
 * Holds one decoration's placement values (type, scale, station id, angle, distance, rotation)
 * with an optional colour id.
 */
package uk.gov.valbelix.tflgo.model.response.map.mapdecoration

import uk.gov.valbelix.tflgo.model.enums.DecorationType

data class MapDecoration(
    val id: String,
    val type: DecorationType,
    val scale: Float,
    val stationId: Int,
    val angle: Int,
    val distance: Float,
    val rotation: Int,
    val colourId: String?,
    val shouldScaleAnchor: Boolean,
)
