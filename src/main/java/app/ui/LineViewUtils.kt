/*
 * View and formatting helpers for journey line rows. They pick a line colour and id from the first
 * route option, and set layout params, margins and icon tints on row views. Each layout helper
 * replaces the view's whole `layoutParams`, so when several are called on one view, the last call
 * wins.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResourceIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.model.ui.journey.UiRouteOption

/**
 * Joins items with commas, putting "or" before the last, by trimming the trailing ", " before the
 * final item. For ["A","B","C"] the accumulator goes "A, " then "A, B, ", and the result is "A, B
 * or C". ["A","B"] gives "A or B", one item is returned as is, and an empty list gives an empty
 * string.
 */
fun List<String>.joinWithOr(): String =
    this.foldIndexed("") { i, accumulator, s ->
        if (this.size == 1) {
            s
        } else if (i == this.lastIndex) accumulator.trimEnd(',', ' ') + " or $s" else "$accumulator$s, "
    }

/**
 * Only the first route option counts. National Rail and Thameslink fall back to the default line
 * colour, as do a null list, an empty list or missing line properties.
 */
fun List<UiRouteOption>?.lineColourOf(): Int = this?.firstOrNull()?.uiLineProperties?.let {
    when (it) {
        UiLineProperties.NationalRail, UiLineProperties.Thameslink -> ColorRes.defaultLine
        else -> it.lineColour
    }
} ?: ColorRes.defaultLine

/**
 * Reads the id of the first option's line properties, and returns an empty string when the list is
 * null or empty or no id is present.
 */
fun List<UiRouteOption>?.lineIdOf(): String {
    val result = this?.firstOrNull()?.uiLineProperties?.id
    return result ?: ""
}

/**
 * Builds a new formatter on every call, so no formatter instance is shared between threads. The
 * result is a 24-hour hour and minute in the default locale, for example 09:05.
 */
fun Date.formatTime(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)

/**
 * When start is true, the icon gets the iconMargin dimension on both left and right, rounded to
 * whole pixels. When it is false, all margins are cleared. The params are LinearLayout ones, meant
 * for a LinearLayout parent.
 */
fun ImageView.applyImageMargins(start: Boolean, context: Context) {
    val iconLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        if (start) setMargins(context.resources.getDimension(DimenRes.iconMargin).roundToInt(), 0, context.resources.getDimension(DimenRes.iconMargin).roundToInt(), 0)
        else if (!start) setMargins(0,0,0,0)
    }
    this.layoutParams = iconLayoutParams
}

/**
 * The value is in pixels and is rounded to the nearest int. Width becomes MATCH_PARENT.
 */
fun RelativeLayout.setTopMargin(value: Float) {
    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        setMargins(0, value.roundToInt(), 0, 0)
    }
    this.layoutParams = layoutParams
}

/**
 * Reloads the layered icon on every call, so no earlier tint carries over. The border and fill
 * layers must be GradientDrawables, or the casts throw.
 */
fun ImageView.tintIcon(colorRes: Int, recolorTopIcon: Boolean, context: Context) {
    this.setImageResource(DrawableRes.layeredLineIcon)
    this.background = null
    val layers = this.drawable as LayerDrawable
    val borderFill = layers.findDrawableByLayerId(ResourceIds.borderLayer) as GradientDrawable
    val fill = layers.findDrawableByLayerId(ResourceIds.fillLayer) as GradientDrawable
    // When true, border and fill both take the line colour and the icon is solid. Otherwise only
    // the border is coloured and the fill is white.
    if (recolorTopIcon) {
        borderFill.setColor(ContextCompat.getColor(context, colorRes))
        fill.setColor(ContextCompat.getColor(context, colorRes))
    }
    else if(!recolorTopIcon) {
        borderFill.setColor(ContextCompat.getColor(context, colorRes))
        fill.setColor(Color.WHITE)
    }
}

/**
 * The stripe has a fixed width and stretches from the top of the line icon to the bottom of the
 * bottom anchor, so both siblings must be in the same RelativeLayout.
 */
fun FrameLayout.applyStripeLayout(isIcon: Boolean, context: Context) {
    val layoutParams = RelativeLayout.LayoutParams(context.resources.getDimension(DimenRes.stripeWidth).roundToInt(), RelativeLayout.LayoutParams.MATCH_PARENT).apply {
        addRule(RelativeLayout.ALIGN_TOP, ResourceIds.lineIcon)
        addRule(RelativeLayout.ALIGN_BOTTOM, ResourceIds.bottomAnchor)
        // Either value of isIcon gives a top margin of mediumMargin and a bottom margin of
        // stripeBottomMargin.
        if (isIcon) setMargins(0, context.resources.getDimension(DimenRes.mediumMargin).roundToInt(), 0, context.resources.getDimension(DimenRes.stripeBottomMargin).roundToInt())
        else if (!isIcon) setMargins(0, context.resources.getDimension(DimenRes.mediumMargin).roundToInt(), 0, context.resources.getDimension(DimenRes.stripeBottomMargin).roundToInt())
    }
    this.layoutParams = layoutParams
}

/**
 * Pins the icon to the parent's top. With recolorTopIcon set, it is pushed down by iconTopMargin.
 * Otherwise it is indented left by iconMargin.
 */
fun ImageView.alignIconTop(recolorTopIcon: Boolean, context: Context) {
    val layoutParams2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
        addRule(RelativeLayout.ALIGN_PARENT_TOP)
        if (recolorTopIcon) setMargins(0, context.resources.getDimension(DimenRes.iconTopMargin).roundToInt(), 0, 0)
        else if (!recolorTopIcon) setMargins(context.resources.getDimension(DimenRes.iconMargin).roundToInt(), 0, 0, 0)
    }
    this.layoutParams = layoutParams2
}

/**
 * Places the label to the end of the line icon at the parent's top. Its left margin is
 * mediumMargin when recolorTopIcon is set and labelStartMargin otherwise.
 */
fun TextView.alignLabel(recolorTopIcon: Boolean, context: Context) {
    val layoutParams2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
        addRule(RelativeLayout.ALIGN_PARENT_TOP)
        addRule(RelativeLayout.END_OF, ResourceIds.lineIcon)
        if (recolorTopIcon) setMargins(context.resources.getDimension(DimenRes.mediumMargin).roundToInt(), 0, 0, 0)
        else if (!recolorTopIcon) setMargins(context.resources.getDimension(DimenRes.labelStartMargin).roundToInt(), 0, 0, 0)
    }
    this.layoutParams = layoutParams2
}
