/*
 * Starts one endlessly repeating animator per drawable, sweeping its level linearly from 0 to
 * 10000 each second.
 */
package app.di

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/**
 * Start loading animations on an array of drawables
 */
fun Array<Drawable>.startLoadingAnimations() {
  for (drawable in this) {
    // 10000 is the highest drawable level, so each cycle covers the full range.
    val animator = ObjectAnimator.ofInt(drawable, "level", 0, 10000)
    animator.repeatCount = ObjectAnimator.INFINITE
    animator.interpolator = LinearInterpolator()
    animator.duration = 1000
    animator.start()
  }
}
