package uk.gov.valbelix.tflgo.model.response.map.stoppoint

import T2.c_2

/**
 * Holds x/y alongside lat/lon; neither pair is computed from the other here.
 */
data class RawCoordinatePoint(
    @c_2("x") val x: Float,
    @c_2("y") val y: Float,
    @c_2("lat") val lat: Double,
    @c_2("lon") val lon: Double
)
