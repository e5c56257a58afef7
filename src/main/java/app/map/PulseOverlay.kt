/*
 * Draws a pulsing marker at a map position. Two circles repeatedly grow and fade, and the second
 * starts 2.4 s after the first. setAnimating starts or ends the animator set and gates drawing,
 * setPosition moves the centre, and drawPulse paints each frame. When every system animation scale
 * is zero, drawPulse draws a static radial gradient instead. Update listeners write the radius and
 * colour into the PulseCircle objects that drawPulse reads.
 */
package app.map

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.provider.Settings
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils
import app.res.ColorRes
import app.res.DimenRes
import uk.gov.valbelix.tflgo.view.ui.map.MapView

class PulseOverlay(private val context: Context, private val mapView: MapView) {

    companion object {
        private val interpolator = LinearInterpolator()
    }
    /**
     * Changed in place by setPosition, and used as the centre of both circles and of the gradient.
     */
    private val position = PointF()
    private val fillColor = context.getColor(ColorRes.pulseColor)
    private var animating = false
    private val fillPaint = Paint().apply { color = fillColor }
    /**
     * The first circle uses fillPaint itself and the second uses a copy, so the two circles'
     * colour animators don't overwrite each other.
     */
    private val circles: List<PulseCircle> =
        listOf(PulseCircle(0f, fillPaint), PulseCircle(0f, Paint(fillPaint)))
    private val startRadius = context.resources.getDimension(DimenRes.pulseRadius)
    /**
     * COMPLEX_UNIT_PX returns the value unchanged, so this is 120 pixels at any screen density.
     */
    private val maxRadius =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 120f, context.resources.displayMetrics)
    /**
     * Replaced on every start, so setAnimating(false) ends only the most recent set.
     */
    private var animatorSet = AnimatorSet()
    private val gradientPaint = Paint().apply { isAntiAlias = true }

    private class PulseCircle(var radius: Float, val paint: Paint)

    /**
     * In each cycle the radius grows from 0 to startRadius while the colour fades from fillColor
     * to the same colour with zero alpha, so the circle disappears as it reaches full size. Both
     * animators repeat forever in the default restart mode.
     */
    private fun createPulseAnimators(animatingCircle: PulseCircle): List<ValueAnimator> {
        val radiusAnimator = ValueAnimator.ofFloat(0f, startRadius).apply {
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animator -> updateCircleRadius(animatingCircle, this@PulseOverlay, animator) }
        }

        val colorAnimator =
            ValueAnimator.ofArgb(
                fillColor,
                ColorUtils.setAlphaComponent(fillColor, 0)
            ).apply {
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animator -> updateCircleColor(animatingCircle, animator) }
            }

        return listOf(radiusAnimator, colorAnimator)
    }

    private fun updateCircleRadius(animatingCircle: PulseCircle, pulseOverlay: PulseOverlay, animator: ValueAnimator) {
        animatingCircle.radius = animator.animatedValue as Float
        pulseOverlay.mapView.postInvalidateOnAnimation()
    }

    /**
     * Does not invalidate the view itself; the radius listener's redraw in the same frame shows
     * the new colour.
     */
    private fun updateCircleColor(animatingCircle: PulseCircle, animator: ValueAnimator) {
        animatingCircle.paint.color =
            animator.animatedValue as Int
    }

    /**
     * True if any of the three scales is non-zero; a setting that is missing counts as 1.
     */
    private fun areAnimationsEnabled(): Boolean {
        return Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f ||
                Settings.Global.getFloat(context.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) != 0f ||
                Settings.Global.getFloat(context.contentResolver, Settings.Global.WINDOW_ANIMATION_SCALE, 1f) != 0f
    }

    /**
     * The set's 6000 ms duration applies to all four animators, and the 2400 ms start delay
     * offsets the second circle's cycle from the first.
     */
    private fun startAnimations() {
        val firstCircleAnimators = createPulseAnimators(circles[0])
        val secondCircleAnimators = createPulseAnimators(circles[1])

        // Set start delay for second circle
        secondCircleAnimators.forEach { animator ->
            animator.startDelay = 2400L
        }

        animatorSet = AnimatorSet()
        animatorSet.apply {
            playTogether(firstCircleAnimators + secondCircleAnimators)
            duration = 6000L
            interpolator = PulseOverlay.interpolator
            start()
        }
    }

    /**
     * Draws nothing until setAnimating(true) has been called. With animations enabled, the circles
     * use the animated radii. Otherwise a new RadialGradient, mirrored from the start colour to
     * the end colour, fills a circle of maxRadius each frame.
     */
    fun drawPulse(canvas: Canvas) {
        if (!animating) return

        if (areAnimationsEnabled()) {
            circles.forEach {
                canvas.drawCircle(position.x, position.y, it.radius, it.paint)
            }
        } else {
            gradientPaint.shader = RadialGradient(
                position.x,
                position.y,
                maxRadius,
                context.getColor(ColorRes.pulseGradientStart),
                context.getColor(ColorRes.pulseGradientEnd),
                Shader.TileMode.MIRROR
            )
            canvas.drawCircle(position.x, position.y, maxRadius, gradientPaint)
        }
    }

    fun setPosition(newPosition: PointF) {
        position.set(newPosition)
    }

    /**
     * end() moves the animators to their final values, so both radii are then reset to 0 and a
     * later start grows from nothing. Starting needs animations to be enabled, but animating
     * becomes true either way, so drawPulse shows the static gradient when they are disabled.
     */
    fun setAnimating(animate: Boolean) {
        if (!animate && animating) {
            animatorSet.end()
            for (circle in circles) {
                circle.radius = 0f
            }
        } else if (animate && !animating && areAnimationsEnabled()) {
            startAnimations()
        }
        animating = animate
    }
}
