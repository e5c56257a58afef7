package uk.gov.valbelix.tflgo.model.response.map.arrow

import android.graphics.Color
import android.graphics.PointF

import app.map2.ScreenDensity

import T2.c_2

data class MapArrow(
    @c_2("lineApiId")
    val lineApiId: String,
    @c_2("x")
    val x: Float,
    @c_2("y")
    val y: Float,
    @c_2("angle")
    val angle: Int,
    @c_2("isLarge")
    val isLarge: Boolean,
    @c_2("scale")
    val scale: Float?,
    @c_2("transparentBackground")
    val transparentBackground: Boolean?,
    @c_2("hexColourActive")
    val hexColourActive: String?,
    @c_2("hexColourInactive")
    val hexColourInactive: String?
) {

    // Map position scaled by the screen multiplier.
    fun getCoordinates(): PointF = ScreenDensity.instance.let { density ->
        PointF(x * density.multiplier(), y * density.multiplier())
    }

    /**
     * Parsed again on every read. Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for a string it doesn't recognise.
     */
    val activeColour: Int
        get() = Color.parseColor(hexColourActive)

    /**
     * Follows the same parsing rules as activeColour.
     */
    val inactiveColour: Int
        get() = Color.parseColor(hexColourInactive)
}
