/*
 * Builds a horizontal bar with one coloured segment per colour resource, inside a container
 * inflated from a layout. setLollipop picks a total width by colour count and splits it evenly.
 * The first and last segments use a shape drawable tinted to their colour, and middle segments get
 * a plain colour fill. Segments are appended to the container without clearing it, so each call
 * adds to any earlier segments.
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
import kotlin.math.roundToInt

class ColourBarView : LinearLayout {
    companion object

    private lateinit var container: LinearLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        bindViews()
    }

    private fun bindViews() {
        val view = LayoutInflater.from(context).inflate(LayoutRes.colour_bar_view, this, true)
        container = view.findViewById(ResourceIds.colour_bar_container)
    }


    /**
     * Each entry is a colour resource id resolved through ContextCompat. Only two or three colours
     * get a nonzero width, so one colour or four or more give zero-width segments. An empty list
     * gives 0f / 0 = NaN, and roundToInt throws IllegalArgumentException.
     */
    fun setLollipop(colours: List<Int>) {
        // Total bar width depends on how many colours are shown; it is split evenly between them
        val sizePair = when (colours.size) {
            2 -> context.resources.getDimension(DimenRes.colour_bar_width_two)
            3 -> context.resources.getDimension(DimenRes.colour_bar_width_three)
            else -> 0f
        }.div(colours.size)
        // Example: if the three-colour width resolves to 100 px, each segment is 33.33 px, which
        // rounds to 33.
        val segmentWidth = sizePair.roundToInt()
        for (i in colours.indices) {
            val dotView = View(context)
            dotView.setBackgroundResource(DrawableRes.colour_bar_segment)
            if (i == 0) {
                // mutate gives this view its own drawable state, so tinting it does not recolour
                // other views that use the same resource. The cast needs colour_bar_segment to be
                // a shape drawable, or it throws ClassCastException.
                val bg = dotView.background.mutate() as GradientDrawable
                bg.setColor(ContextCompat.getColor(context, colours[i]))
            } else if (i == colours.size - 1) {
                val bg = dotView.background.mutate() as GradientDrawable
                bg.setColor(ContextCompat.getColor(context, colours[i]))

            } else {
                // Middle segments replace the drawable with a flat colour, so only the two end
                // segments keep the drawable's shape.
                dotView.setBackgroundColor(ContextCompat.getColor(context, colours[i]))
            }


            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
            ).apply {
                // The fixed width overrides WRAP_CONTENT, and MATCH_PARENT makes each segment as
                // tall as the container.
                width = segmentWidth
            }

            dotView.layoutParams = params

            container.addView(dotView)
        }
    }

}
