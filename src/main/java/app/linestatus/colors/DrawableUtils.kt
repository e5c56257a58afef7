package app.linestatus.colors

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

object DrawableUtils {

    /**
     * Tints the drawable in place; a shared drawable changes everywhere it is drawn.
     */
    fun tintDrawable(drawable: Drawable, color: Int) {
        DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), color)
    }

    /**
     * Cross-fade for images that load into a placeholder, so a transparent placeholder does not
     * show through the loaded image.
     */
    fun createImageOptions(): DrawableCrossFadeFactory =
        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()

    /**
     * A filled rectangle with the given corner radius in pixels.
     */
    fun createRoundedBackground(cornerRadius: Float, color: Int): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            setColor(color)
        }
}
