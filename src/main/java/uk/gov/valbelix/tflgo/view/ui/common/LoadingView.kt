/*
 * Shows a loading indicator made of two stacked copies of the same circle drawable: the lower one
 * fades through the line colours in random order while the upper one pulses in size. start()
 * begins both animators and scales the whole view up from nothing. stop() ends them, shrinks the
 * view and hides it once the shrink finishes. The view starts as GONE, so nothing shows until
 * start() is called.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import uk.gov.valbelix.gotfl.R
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {

        private val lines = listOf(
            UiLineProperties.Bakerloo,
            UiLineProperties.Central,
            UiLineProperties.District,
            UiLineProperties.Circle,
            UiLineProperties.HammersmithAndCity,
            UiLineProperties.Jubilee,
            UiLineProperties.Metropolitan,
            UiLineProperties.Northern,
            UiLineProperties.Piccadilly,
            UiLineProperties.Victoria,
            UiLineProperties.WaterlooAndCity,
            UiLineProperties.Overground,
            UiLineProperties.Tram,
            UiLineProperties.DLR
        )

        private val decelerateInterpolator = DecelerateInterpolator()
    }

    /**
     * Scales the top circle between 0.2 and 0.85 over one second and then back, so each full
     * grow-and-shrink takes two seconds. The listener uses pulseImageView, which is declared
     * later; this works because updates only arrive after start().
     */
    private val pulseAnimator: ValueAnimator = ValueAnimator.ofFloat(0.2f, 0.85f).apply {
        addUpdateListener {
            pulseImageView.scaleX = it.animatedValue as Float
            pulseImageView.scaleY = it.animatedValue as Float
        }
        duration = 1000
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }
    private val colourImageView: ImageView = ImageView(context)
    private val pulseImageView: ImageView = ImageView(context)
    private var colorChangingAnimation: ValueAnimator? = null

    init {
        colourImageView.setImageResource(R.drawable.loading_circle)
        pulseImageView.setImageResource(R.drawable.loading_circle)
        addView(colourImageView)
        addView(pulseImageView)
        visibility = GONE
    }

    private fun startColourAnimation(colours: List<Int>) {
        // Ends any earlier colour animator before replacing it, so that repeated start() calls
        // never leave an older animator still setting the filter.
        colorChangingAnimation?.end()
        colorChangingAnimation = ValueAnimator.ofArgb(*colours.toIntArray()).apply {
            addUpdateListener { colourImageView.setColorFilter(it.animatedValue as Int) }
            interpolator = LinearInterpolator()
            // Gives two seconds to each colour step. With the 14 lines listed above, one full
            // cycle takes 28,000 ms.
            duration = colours.size * 2000L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun start() {
        startColourAnimation(getShuffledColours())
        pulseAnimator.start()
        animateIn()
    }

    fun stop() {
        pulseAnimator.end()
        colorChangingAnimation?.end()
        animateOut()
    }

    private fun animateIn() {
        scaleX = 0f
        scaleY = 0f
        visibility = VISIBLE
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(500)
            .setInterpolator(decelerateInterpolator)
            .start()
    }

    private fun animateOut() {
        animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(500)
            .setInterpolator(decelerateInterpolator)
            .withEndAction { visibility = GONE }
            .start()
    }

    private fun getShuffledColours(): List<Int> {
        // The list is shuffled again on each call, so every start() may fade through the colours
        // in a different order.
        return lines.map { context.getColor(it.lineColour) }.shuffled()
    }
}
