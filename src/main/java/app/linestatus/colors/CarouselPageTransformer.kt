/*
 * Scales, fades and shifts carousel pages by how far each sits from the centre. Pages within one
 * page width stay visible, and pages farther out get zero alpha.
 */
package app.linestatus.colors

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

class CarouselPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val w = view.width
        val h = view.height

        when {
            position < -1f -> {
                view.alpha = 0f
            }

            position <= 1f -> {
                // The scale shrinks with distance but never drops below 0.85: position 0.1 gives
                // 0.9, and from 0.15 on it stays 0.85.
                val scale = max(0.85f, 1f - abs(position))
                val vertMargin = h * (1f - scale) / 2f
                val horzMargin = w * (1f - scale) / 2f

                // Half of the lost width, minus a quarter of the lost height for pages left of
                // centre and plus it for pages on the right.
                view.translationX =
                    if (position < 0f) horzMargin - vertMargin / 2f else horzMargin + vertMargin / 2f
                view.scaleX = scale
                view.scaleY = scale
                // Maps scale 0.85..1 linearly onto alpha 0.5..1, so scale 0.9 gives about 0.67.
                view.alpha = (0.5f + (scale - 0.85f) / (1f - 0.85f) * 0.5f)
            }

            else -> {
                view.alpha = 0f
            }
        }
    }
}
