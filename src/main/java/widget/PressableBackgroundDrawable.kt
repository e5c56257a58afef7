/*
 * Draws a fixed icon that grows to 1.2x and takes pressedColor while pressed, then animates back
 * to normal size and normalColor on release. onStateChange starts a ValueAnimator whose updates
 * set scale and the tint, then invalidate. draw reads that scale and scales the canvas about the
 * icon's centre. Bounds, alpha and colour filter are forwarded to the icon.
 */
package widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import app.resources.DrawableRes

internal class PressableBackgroundDrawable(
    private val context: Context,
    private val normalColor: Int,
    private val pressedColor: Int
) : Drawable() {

    companion object

    /**
     * Records the last pressed state that was handled, so repeated state callbacks with the same
     * value don't restart an animation.
     */
    private var pressed = true

    /**
     * The !! throws at construction if the icon resource can't be loaded.
     */
    private val icon: Drawable = ContextCompat.getDrawable(context, DrawableRes.icon)!!

    private var scale = 1f

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun isStateful(): Boolean = true

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        icon.bounds = bounds
    }

    override fun onStateChange(state: IntArray): Boolean {
        val isPressed = state.any { it == android.R.attr.state_pressed }

        if (isPressed && !pressed) {
            pressed = true

            val animator = ValueAnimator.ofFloat(1f, 1.2f)

            animator.addUpdateListener {
                scale = it.animatedValue as Float
                // Assigning colorFilter goes through the setColorFilter override, so the tint
                // lands on the icon. pressedColor is passed to getColor, so it must be a colour
                // resource id.
                colorFilter = PorterDuffColorFilter(
                    context.getColor(pressedColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                invalidateSelf()
            }

            animator.start()

            // Returning true tells the framework the drawable's appearance changed.
            return true
        }

        if (!isPressed && pressed) {
            pressed = false

            val animator = ValueAnimator.ofFloat(1.2f, 1f)

            animator.addUpdateListener {
                scale = it.animatedValue as Float
                colorFilter = PorterDuffColorFilter(
                    context.getColor(normalColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                invalidateSelf()
            }

            animator.start()

            return true
        }

        // Only a change in pressed state animates; otherwise nothing visible changed.
        return false
    }

    override fun setAlpha(alpha: Int) {
        icon.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        icon.colorFilter = colorFilter
    }

    override fun draw(canvas: Canvas) {
        // A local copy gives one consistent scale for this frame.
        val scale = this.scale
        val cx = icon.bounds.exactCenterX()
        val cy = icon.bounds.exactCenterY()
        val save = canvas.save()
        // Scaling about the centre grows the icon evenly; 100x100 bounds at 1.2 draw 120x120,
        // spilling 10px on each side.
        canvas.scale(scale, scale, cx, cy)
        try {
            icon.draw(canvas)
        } finally {
            // Restoring in finally keeps the scale from leaking into later drawing if icon.draw
            // throws.
            canvas.restoreToCount(save)
        }
    }
}
