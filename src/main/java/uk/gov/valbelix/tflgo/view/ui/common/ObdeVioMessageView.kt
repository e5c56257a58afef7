/*
 * Shows a short message that fades in, stays for one second and fades out; the view starts fully
 * transparent. showMessage picks one of two strings from its flag. It keeps the AnimatorSet it
 * started so that a repeat call can cut that animation short.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import databinding.StepFreeMessageBinding
import res.StringRes

class ObdeVioMessageView (
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val binding = StepFreeMessageBinding
        .inflate(LayoutInflater.from(context), this, true)

    private var animatorSet: AnimatorSet? = null

    init {
        alpha = 0f
    }

    fun showMessage(obdeVioClaim: Boolean) {
        binding.message.text = context.getString(
            if (obdeVioClaim) StringRes.step_free_message_claimed else StringRes.step_free_message_assumed
        )

        val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).apply {
            startDelay = 1000
        }

        val animatorSet = AnimatorSet()

        // If the previous animation is still running, it is ended, the view is forced to full
        // opacity, and only the delayed fade-out plays. A repeated message therefore appears at
        // once instead of fading in again.
        this.animatorSet?.run {
            if (this.isRunning) {
                this.end()
                clearAnimation()
                alpha = 1f
                animatorSet.play(animator)
                animatorSet.start()

                this@ObdeVioMessageView.animatorSet = animatorSet
                return
            }
        }

        animatorSet
            .playSequentially(
                ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 1f),
                animator
            )

        animatorSet.start()
        this.animatorSet = animatorSet
    }

}
