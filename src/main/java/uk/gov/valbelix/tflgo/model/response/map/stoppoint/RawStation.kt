/*
 * Gson reads station JSON into the fields, and the private fields are exposed through getters;
 * accessDirection has no annotation, so Gson matches it by its own name.
 */
package uk.gov.valbelix.tflgo.model.response.map.stoppoint

import com.google.gson.annotations.SerializedName

data class RawStation(
    @SerializedName("stationId") val stationId: Int,
    @SerializedName("access") private val mAccess: String?,
    @SerializedName("x") val x: Float,
    @SerializedName("y") val y: Float,
    @SerializedName("lineDirectionArrow") private val lineDirectionArrow: Int?,
    val accessDirection: String?
) {
    /**
     * A null access value becomes an empty string, so callers always get a non-null String.
     */
    val access get() = mAccess ?: ""
    /**
     * Passes the lineDirectionArrow value through unchanged, including null.
     */
    val lineDirectionArrowAngle get() = lineDirectionArrow
}
