/*
 * Draws one line marker centred on a point and optionally rotated about it; each call loads the
 * icon, builds its shadow, positions it with a reused Matrix and paints with a lazily created
 * Paint.
 */
package app.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.res.DrawableRes
import bitmaps.createShadowBitmap
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LineMarkerRenderer(private val context : Context) {

    private val paintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    private val matrix = Matrix()

    private fun getIconResource(lineId: String): Int = if (lineId == UiLineProperties.Tram.id) {
        DrawableRes.ic_tram_line_marker
    } else {
        DrawableRes.ic_line_marker
    }

    private val paint: Paint
        get() = paintLazy.value

    fun drawLineMarker(canvas: Canvas, position: PointF, isActive: Boolean, lineId: String, rotation: Int, forceShadow: Boolean) {
        val iconResource = getIconResource(lineId)
        val drawable = ContextCompat.getDrawable(context, iconResource)
        var bitmap = drawable!!.toBitmap()
        val bitmapShadow = createShadowBitmap(bitmap)

        // Only an active marker without forceShadow keeps the plain icon; otherwise the shadow
        // version is drawn.
        if (forceShadow || !isActive) {
            bitmap = bitmapShadow
        }

        // find the position to draw the bitmap
        val xPos = position.x - bitmap.width / 2
        // Integer division: a 25 px wide bitmap gives 12, so the left edge is position.x - 12.
        val yPos = position.y - bitmap.height / 2
        this.matrix.setTranslate(xPos, yPos)

        // postRotate runs after setTranslate has reset the matrix, pivoting on the point so the
        // icon stays centred there.
        if (rotation != 0) {
            // rotate the bitmap
            this.matrix.postRotate(rotation.toFloat(), position.x, position.y)
        }

        canvas.drawBitmap(bitmap, this.matrix, this.paint)
    }
}
