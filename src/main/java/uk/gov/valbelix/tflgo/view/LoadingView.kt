/*
 * Shows a loading indicator made of two stacked copies of the same image: the lower copy is tinted
 * through a shuffled list of line colours while the upper copy pulses in scale. The view starts
 * hidden. start() builds a new colour cycle, starts the pulse and grows the whole view from zero.
 * stop() ends both animators and shrinks the view before hiding it. Because the colour animator is
 * replaced on every start(), it is held in a lateinit field that is checked before it is ended.
 */
package uk.gov.valbelix.tflgo.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  private val colourImage = ImageView(context)
  /**
   * Added after colourImage, so it is drawn on top of the tinted copy.
   */
  private val pulseImage = ImageView(context)

  private lateinit var colorChangingAnimation: ValueAnimator

  // Pulses the overlay image's scale back and forth
  private val pulseAnimator = ValueAnimator.ofFloat(0.2f, 0.85f).apply {
    addUpdateListener {
      pulseImage.scaleX = it.animatedValue as Float
      pulseImage.scaleY = it.animatedValue as Float
    }
    duration = 1000L
    // REVERSE with INFINITE repeats makes each 1000 ms pass alternate between growing to 0.85 and
    // shrinking back to 0.2.
    repeatMode = ValueAnimator.REVERSE
    repeatCount = ValueAnimator.INFINITE
  }

  init {
    colourImage.setImageResource(R.drawable.w_with_gradient)

    pulseImage.setImageResource(R.drawable.w_with_gradient)

    addView(colourImage)
    addView(pulseImage)

    // Stays hidden until animateIn() makes it visible.
    visibility = View.GONE
  }

  // Tints the base image through the given colours in a continuous loop
  private fun startColourCycle(shuffledColours: List<Int>) {
    // Ending any earlier cycle first stops two animators from writing the colour filter at once
    // when start() is called twice.
    if (::colorChangingAnimation.isInitialized) {
      colorChangingAnimation.end()
    }
    // With the 20 line colours there are 19 blended steps over 40000 ms, about 2.1 s each; after
    // the last colour the default restart jumps back to the first.
    colorChangingAnimation = ValueAnimator.ofArgb(*shuffledColours.toIntArray()).apply {
      addUpdateListener {
        colourImage.setColorFilter(it.animatedValue as Int)
      }
      interpolator = LinearInterpolator()
      duration = shuffledColours.size * 2000L
      repeatCount = ValueAnimator.INFINITE
      start()
    }
  }

  /**
   * Computed on every read, so each start() gets a fresh random order of the resolved colour
   * values.
   */
  private val shuffledColours: List<Int>
    get() = lineColours
      .map { context.getColor(it.lineColour) }
      .shuffled()

  private fun animateOut() {
    // The view is hidden only once the shrink has run, so it stays on screen while scaling down.
    animate().scaleX(0f).scaleY(0f).setDuration(500L).setInterpolator(decelerateInterpolator).withEndAction {
      visibility = View.GONE
    }.start()
  }

  private fun animateIn() {
    // Resetting to zero makes the grow always start from nothing, even if an earlier shrink was
    // cut short.
    scaleX = 0f
    scaleY = 0f
    visibility = View.VISIBLE
    animate().scaleX(1f).scaleY(1f).setDuration(500L).setInterpolator(decelerateInterpolator).start()
  }

  fun stop() {
    pulseAnimator.end()
    // The colour animator does not exist until start() has run once.
    if (::colorChangingAnimation.isInitialized) {
      colorChangingAnimation.end()
    }
    animateOut()
  }

  fun start() {
    startColourCycle(shuffledColours)
    pulseAnimator.start()
    animateIn()
  }

  companion object {
    private val lineColours = listOf(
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
      UiLineProperties.Weaver,
      UiLineProperties.Windrush,
      UiLineProperties.Liberty,
      UiLineProperties.Lioness,
      UiLineProperties.Mildmay,
      UiLineProperties.Suffragette,
      UiLineProperties.Tram,
      UiLineProperties.DLR,
      UiLineProperties.Elizabeth
    )

    private val decelerateInterpolator = DecelerateInterpolator()
  }
}
