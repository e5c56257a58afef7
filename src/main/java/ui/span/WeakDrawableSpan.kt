package ui.span

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

/**
 * An inline icon in text, drawn from a drawable resource at its own size and aligned to the text
 * baseline. The drawable is held weakly and loaded again when it has been collected.
 */
class WeakDrawableSpan(
    private val context: Context,
    private val drawableRes: Int
) : DynamicDrawableSpan(ALIGN_BASELINE) {

    private var drawableRef: WeakReference<Drawable>? = null

    override fun getDrawable(): Drawable {
        drawableRef?.get()?.let { return it }
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawableRef = WeakReference(drawable)
        return drawable
    }
}
