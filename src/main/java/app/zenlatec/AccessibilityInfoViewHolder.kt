/*
 * Runs a looping colour pulse on a RecyclerView footer once startColorAnimation is called. The
 * card background and the indicator icon's colour filter each move between two colours. Both
 * animators go through the same setup before they start, so they keep identical timing.
 */
package app.zenlatec

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import app.ui.binding.FooterBinding

class AccessibilityInfoViewHolder(
    private val binding: FooterBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun configureAnimator(animator: ValueAnimator) {
        animator.duration = 1500
        // ArgbEvaluator blends each colour channel separately; plain int interpolation would mix
        // the packed channels into unrelated colours.
        animator.setEvaluator(ArgbEvaluator())
        // INFINITE with REVERSE makes one 1500 ms pass go A to B and the next B to A, so a full
        // pulse lasts 3000 ms.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
    }

    fun startColorAnimation() {
        val colorAnim = ObjectAnimator.ofInt(
            binding.root, "cardBackgroundColor",
            binding.root.context.getColor(R.color.congestion_high_cardbg_color_a),
            binding.root.context.getColor(R.color.congestion_href_cardbg_color_a)
        )

        val colorAnimLive = ObjectAnimator.ofInt(
            binding.indicatorIcon, "colorFilter",
            binding.root.context.getColor(R.color.red_color_b),
            binding.root.context.getColor(R.color.red_dark_color_a)
        )

        configureAnimator(colorAnim)
        configureAnimator(colorAnimLive)

        colorAnim.start()
        colorAnimLive.start()
    }
}
