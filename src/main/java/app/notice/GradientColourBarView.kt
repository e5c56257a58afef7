/*
 * Builds a horizontal gradient bar from colour resources inside a container inflated from a
 * layout. setLollipop splits one fixed width evenly across the colours. It adds a start-shaped
 * segment, flat middle segments and an end-shaped segment, and tints the shaped ones with their
 * colours. Segments are appended without clearing the container, so repeated calls add more
 * segments.
 */
package app.notice

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ResourceIds

class GradientColourBarView : LinearLayout {
    private lateinit var container: LinearLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        bindViews()
    }

    private fun bindViews() {
        val view = LayoutInflater.from(context).inflate(LayoutRes.gradient_colour_bar_view, this, true)
        container = view.findViewById(ResourceIds.gradient_colour_bar_container)
    }

    /**
     * An empty list divides by zero, but the loop never runs, so nothing is added. With a single
     * colour, only the start drawable is used.
     */
    fun setLollipop(colours: List<Int>) {
        // The bar width is split evenly between the colours
        val sizePair = context.resources.getDimension(DimenRes.gradient_colour_bar_width).div(colours.size)
        // toInt truncates. For example, a 100 px width with three colours gives 33.33, so each
        // segment is 33 px and the bar totals 99 px.
        val segmentWidth = sizePair.toInt()
        for (i in colours.indices) {
            val dotView = View(context)
            if (i == 0) {
                dotView.setBackgroundResource(DrawableRes.gradient_colour_bar_start)
                // mutate keeps this tint from reaching other views that share the start drawable.
                // The cast needs the resource to be a shape drawable, or it throws
                // ClassCastException.
                val bg = dotView.background.mutate() as GradientDrawable
                bg.setColor(ContextCompat.getColor(context, colours[i]))
            } else if (i == colours.size - 1) {
                dotView.setBackgroundResource(DrawableRes.gradient_colour_bar_end)
                val bg = dotView.background.mutate() as GradientDrawable
                bg.setColor(ContextCompat.getColor(context, colours[i]))

            } else {
                // Middle segments get a flat colour in place of a drawable.
                dotView.setBackgroundColor(ContextCompat.getColor(context, colours[i]))
            }

            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
            ).apply {
                // The computed width replaces WRAP_CONTENT, and the height follows the container.
                width = segmentWidth
            }

            dotView.layoutParams = params
            container.addView(dotView)
        }
    }

}
