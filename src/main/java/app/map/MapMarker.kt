/*
 * Draws a map marker: an optional bitmap icon placed at its coordinates and an optional label
 * drawn rotated about the centre of its bounds.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.widget.TextView

class MapMarker(
    private val coordinates: PointF,
    private val icon: Bitmap? = null,
    private val label: TextView? = null,
    private val bounds: RectF
) {
    /**
     * Text and rotation are copied once at construction, so later edits to the TextView are not
     * seen.
     */
    private val labelText = label?.text?.toString()
    private val labelRotation = label?.rotation ?: 0f

    fun draw(canvas: Canvas) {
        if (canvas.quickReject(bounds, Canvas.EdgeType.AA)) {
            return
        }

        icon?.let { icon ->
            canvas.drawBitmap(icon, coordinates.x, coordinates.y, null)
        }

        labelText?.let { text ->
            label?.let { label ->
                val rotation = labelRotation
                val center = bounds.run { centerX() to centerY() }
                // Saving and restoring in finally keeps the rotation from leaking into later draws
                // even if drawText throws.
                val saveCount = canvas.save()
                canvas.rotate(rotation, center.first, center.second)
                try {
                    canvas.drawText(text, coordinates.x, coordinates.y, label.paint)
                } finally {
                    canvas.restoreToCount(saveCount)
                }
            }
        }
    }
}
