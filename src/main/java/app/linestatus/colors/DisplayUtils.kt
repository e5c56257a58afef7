package app.linestatus.colors

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import kotlin.math.roundToInt

object DisplayUtils {

    /**
     * Density-independent pixels to pixels for the context's display, unrounded.
     */
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Rounds a distance to one decimal place, so 4.96 km counts as 5.0.
     */
    fun roundDistance(distance: Float): Float = (distance * 10).roundToInt() / 10f
}
