/*
 * Wraps a circle drawable resource and draws it scaled about its own centre. Pressing grows it
 * from 1 to 1.2 and releasing shrinks it back, each through a ValueAnimator. Every animation frame
 * stores the new scale and calls invalidateSelf, so the next draw picks it up. Bounds, alpha and
 * colour filter are all handed on to the inner drawable, which does the actual painting.
 */
package app.lines

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.withScale
import app.res.DrawableRes

class CircleBackgroundDrawable(
    private val context: Context
) : Drawable() {
    companion object {
        const val MAX_ELEVATION = 8
    }

    /**
     * The !! throws at construction if the resource cannot be resolved.
     */
    private val drawable: Drawable = ContextCompat.getDrawable(context, DrawableRes.circleBackground)!!
    private var scale = 1f
    /**
     * Last pressed state seen; it starts true, so the first state without state_pressed runs the
     * shrink animation from 1.2 to 1.
     */
    private var pressed = true

    override fun draw(canvas: Canvas) {
        // Reads the scale once so both axes use the same value even if an animator frame updates
        // it mid-draw.
        val currentScale = scale
        val centreX = drawable.bounds.exactCenterX()
        val centreY = drawable.bounds.exactCenterY()
        // Scaling about the exact centre keeps the circle centred as it grows, so it spills evenly
        // past its bounds rather than towards the bottom right.
        canvas.withScale(currentScale, currentScale, centreX, centreY) {
            drawable.draw(canvas)
        }
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Returning true makes the framework pass state changes to onStateChange; without it the press
     * animation would never start.
     */
    override fun isStateful() = true

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The inner drawable's bounds supply the centre point used in draw.
        drawable.bounds = bounds
    }

    // Grows the background while pressed and shrinks it back on release.
    override fun onStateChange(state: IntArray): Boolean {
        var isPressed = false
        for (stateInt in state) {
            if (stateInt == android.R.attr.state_pressed) {
                isPressed = true
                break
            }
        }
        // Only a change in pressedness starts an animation; a repeated state returns false,
        // telling the caller nothing needs redrawing.
        if (isPressed && !pressed) {
            pressed = true
            ValueAnimator.ofFloat(1f, 1.2f).apply {
                addUpdateListener {
                    scale = it.animatedValue as Float
                    invalidateSelf()
                }
            }.start()
            return true
        } else if (!isPressed && pressed) {
            pressed = false
            ValueAnimator.ofFloat(1.2f, 1f).apply {
                addUpdateListener {
                    scale = it.animatedValue as Float
                    invalidateSelf()
                }
            }.start()
            return true
        }
        return false
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }
}
