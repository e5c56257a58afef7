/*
 * Two ImageView helpers: one tints the image with a color resource, the other plays an animation
 * resource and switches to a new drawable once it ends.
 */
package app.core

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun setTintColorRes(view: ImageView, @ColorRes colorRes: Int) {
    // SRC_IN keeps the image's alpha shape and replaces its colors with the tint color.
    view.setColorFilter(
        PorterDuffColorFilter(ContextCompat.getColor(view.context, colorRes), PorterDuff.Mode.SRC_IN)
    )
}

fun animateThenSetImage(
    view: ImageView,
    context: Context,
    @DrawableRes image: Int,
    @AnimRes animation: Int,
    duration: Long,
    repeat: Int
) {
    val anim = AnimationUtils.loadAnimation(context, animation)
    // repeatCount counts extra runs after the first, so a repeat of 2 plays three times. The image
    // changes only after the last run. The duration set here overrides the one in the resource.
    anim.repeatCount = repeat
    anim.duration = duration
    anim.setAnimationListener(object: Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            view.setImageResource(image)
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })

    view.startAnimation(anim)
}
