package uk.gov.valbelix.tflgo.model.response.map.stoppoint

import T2.c_2

data class RawStation(
    @c_2("stationId") val stationId: Int,
    @c_2("access") private val mAccess: String?,
    @c_2("x") val x: Float,
    @c_2("y") val y: Float,
    @c_2("lineDirectionArrow") private val lineDirectionArrow: Int?,
    val accessDirection: String?
) {
    /**
     * A missing access value reads as an empty string, so callers never get null.
     */
    val access get() = mAccess ?: ""
    val lineDirectionArrowAngle get() = lineDirectionArrow
}
