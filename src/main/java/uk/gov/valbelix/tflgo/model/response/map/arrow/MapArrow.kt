/*
 * Describes an arrow marker tied to a line id and read from JSON by Gson, turning its stored
 * position into screen-scaled coordinates and its hex colour strings into Android colour ints.
 */
package uk.gov.valbelix.tflgo.model.response.map.arrow

import android.graphics.Color
import android.graphics.PointF

import app.map.ScreenDensity

import com.google.gson.annotations.SerializedName

data class MapArrow(
    @SerializedName("lineApiId")
    val lineApiId: String,
    @SerializedName("x")
    val x: Float,
    @SerializedName("y")
    val y: Float,
    @SerializedName("angle")
    val angle: Int,
    @SerializedName("isLarge")
    val isLarge: Boolean,
    @SerializedName("scale")
    val scale: Float?,
    @SerializedName("transparentBackground")
    val transparentBackground: Boolean?,
    @SerializedName("hexColourActive")
    val hexColourActive: String?,
    @SerializedName("hexColourInactive")
    val hexColourInactive: String?
) {

    // Map position scaled by the screen multiplier.
    fun getCoordinates(): PointF = ScreenDensity.let { density ->
        PointF(x * density.multiplierScale, y * density.multiplierScale)
    }

    /**
     * Parsed again on every read; a null hex gives TRANSPARENT, while a malformed string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    val activeColour: Int
        get() = hexColourActive?.let { Color.parseColor(it) } ?: Color.TRANSPARENT

    /**
     * Follows the same null and parse rule as activeColour, for the inactive state.
     */
    val inactiveColour: Int
        get() = hexColourInactive?.let { Color.parseColor(it) } ?: Color.TRANSPARENT
}
