/*
 * Draws one gradient colour bar for a leg's route options inside a container and gives the
 * container an accessibility description built from the leg. bindRouteColours must run before
 * getDescription, because getDescription reads back the description that bindRouteColours stored
 * on the container.
 */
package app.journey.legs

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.journey.describe
import app.notice.GradientColourBarView
import app.res.ResourceIds
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult

class RouteColourViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var lineColourContainer: FrameLayout = itemView.findViewById(ResourceIds.lineColourContainer)

    fun bindRouteColours(leg: UiJourneyLegResult) {
        val context = itemView.context
        // Iterates from the last child down, so removing a child does not shift the indices still
        // to be visited. Only earlier colour bars are removed; other children stay, and bars do
        // not pile up when the holder is rebound.
        for (i in lineColourContainer.childCount - 1 downTo 0) {
            if (lineColourContainer.getChildAt(i) is GradientColourBarView) lineColourContainer.removeViewAt(i)
        }
        GradientColourBarView(context).apply {
            // If routeOptions is null, the bar gets an empty colour list. Otherwise it takes one
            // colour per route option, in order.
            val colours = leg.routeOptions?.map { it.uiLineProperties.lineColour } ?: listOf()
            setLollipop(colours)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            lineColourContainer.addView(this)
        }
        // This container description is what getDescription later returns.
        lineColourContainer.contentDescription = describe(leg)
    }

    fun getDescription(): String = lineColourContainer.contentDescription.toString()
}
