/*
 * Draws a prepared text layout at the top-left corner of its bounds, choosing between an active
 * and an inactive layout.
 */
package app.map.drawing

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.StaticLayout
import androidx.core.graphics.withTranslation
import uk.gov.valbelix.tflgo.view.ui.map.MapView

class StationLabel(
    private val activeLayout: StaticLayout,
    private val inactiveLayout: StaticLayout,
    private val bounds: Rect
) {
    lateinit var mapView: MapView
    private var animator: ValueAnimator? = null
    private var currentLayout: StaticLayout = activeLayout

    var visible = true
    var active = true
    private var drawable = true

    /**
     * The offset is read once from bounds at construction.
     */
    private val x = bounds.left.toFloat()
    private val y = bounds.top.toFloat()

    val rect: RectF
        get() = RectF(bounds)

    /**
     * The active argument names the pass, and the label is skipped in any pass whose flag is off.
     * withTranslation restores the canvas after drawing.
     */
    fun draw(canvas: Canvas, active: Boolean) {
        if ((active && !this.active) || (!active && !visible)) return
        if (drawable || animator != null) {
            canvas.withTranslation(x, y) {
                currentLayout.draw(this)
            }
        }
    }

    /**
     * true selects activeLayout and false selects inactiveLayout.
     */
    fun setAnimating(value: Boolean) {
        animating = value
        currentLayout = if (value) activeLayout else inactiveLayout
    }

    private var animating: Boolean = true
}
