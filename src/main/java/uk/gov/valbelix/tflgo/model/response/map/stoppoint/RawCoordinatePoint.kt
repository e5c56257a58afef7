/*
 * Gson fills each point with float x and y values and double lat and lon values.
 */
package uk.gov.valbelix.tflgo.model.response.map.stoppoint

import com.google.gson.annotations.SerializedName

data class RawCoordinatePoint(
    @SerializedName("x") val x: Float,
    @SerializedName("y") val y: Float,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double
)
