/*
 * Binds a journey item into a compact tile, choosing a walking or transit title and icon from the
 * request type. The time line shows the duration alone, or the duration plus the first leg's
 * distance when the item is expanded. Recycled holders are bound again and again, so each bind
 * sets the colours, text, icon and all four margins.
 */
package journey.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResourceIds
import app.res.Strings
import app.ui.formatMiles
import app.ui.formatMinutes
import kotlin.math.roundToInt
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerResultsViewStateItem

class JourneyTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(ResourceIds.tileTitle)
    private val timeView = itemView.findViewById<TextView>(ResourceIds.tileTime)
    private val modeIcon = itemView.findViewById<ImageView>(ResourceIds.tileModeIcon)
    private val context = itemView.context

    fun bind(journey: JourneyPlannerResultsViewStateItem.Journey) {
        itemView.backgroundTintList = AppCompatResources.getColorStateList(context, ColorRes.tileBackground)
        titleView.setTextColor(context.getColor(ColorRes.tileText))
        timeView.setTextColor(context.getColor(ColorRes.tileText))

        val walkingRequest = journey.journey.isWalkingRequest

        titleView.text = if (walkingRequest) context.getString(Strings.walkingTitle) else context.getString(
            Strings.transitTitle
        )
        // The title's content description is its text followed by the headingSuffix string, with
        // no separator added between them.
        titleView.contentDescription = "${titleView.text}${itemView.context.getString(Strings.headingSuffix)}"

        // When expanded, only the first leg's distance is shown, and first() throws
        // NoSuchElementException on an empty leg list, so an expanded item needs at least one leg.
        timeView.text = if (journey.expanded) context.getString(
            Strings.durationWithDistance,
            formatMinutes(journey.journey.duration),
            formatDistance(journey.journey.legList.first().distance)
        ) else formatMinutes(journey.journey.duration)

        modeIcon.setImageResource(if (walkingRequest) DrawableRes.walkingModeIcon else DrawableRes.transitModeIcon)

        // A collapsed walking tile gets only a right margin and a collapsed transit tile only a
        // left margin, while an expanded tile gets neither; each branch keeps the current top
        // margin and zeroes the bottom.
        if (walkingRequest && !journey.expanded) {
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                0,
                params.topMargin,
                context.resources.getDimension(DimenRes.tileStartMargin).roundToInt(),
                0
            )
            itemView.layoutParams = params
        } else if (!walkingRequest && !journey.expanded) {
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                context.resources.getDimension(DimenRes.tileStartMargin).roundToInt(),
                params.topMargin,
                0,
                0
            )
            itemView.layoutParams = params
        } else {
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                0,
                params.topMargin,
                0,
                0
            )
            itemView.layoutParams = params
        }
    }

    /**
     * Negative distances give an empty string and 1 gives "1 metre"; this check must come before
     * the range, because 1 also falls in 0..500. 0 and 2..500 give "N metres", and 501 or more is
     * passed to formatMiles with " miles" appended.
     */
    private fun formatDistance(distInMetres: Int) =
        when {
            (distInMetres < 0) -> {
                ""
            }
            (distInMetres == 1) -> {
                "$distInMetres metre"
            }
            (distInMetres in 0..500) -> {
                "$distInMetres metres"
            }
            else -> {
                "${formatMiles(distInMetres)} miles"
            }
        }
}
