/*
 * Draws one arrow shape on the map: an optional outer stroke, then an inner fill whose paint
 * depends on the highlight flag, skipping all work when the bounds lie outside the clip.
 */
package app.map

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

class ArrowOverlay (
    val lineApiId: String,
    private val bounds: RectF,
    private val outerPath: Path,
    private val outerPaint: Paint?,
    private val innerPath: Path?,
    private val highlightPaint: Paint?,
    private val normalPaint: Paint?,
) {

    /**
     * Starts highlighted, so a fresh overlay uses highlightPaint until setHighlighted(false) is
     * called.
     */
    private var highlighted: Boolean = true

    fun draw(canvas: Canvas) {
        if (canvas.quickReject(bounds, Canvas.EdgeType.AA)) {
            return
        }
        outerPaint?.let { canvas.drawPath(outerPath, it) }
        // The inner path is drawn only when it and both paints are non-null.
        innerPath?.let { innerPath ->
            highlightPaint?.let { highlightPaint ->
                normalPaint?.let { normalPaint ->
                    if (highlighted) {
                        canvas.drawPath(innerPath, highlightPaint)
                    } else {
                        canvas.drawPath(innerPath, normalPaint)
                    }
                }
            }
        }
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }
}
