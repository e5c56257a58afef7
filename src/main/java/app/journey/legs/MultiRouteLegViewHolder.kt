/*
 * Binds one journey leg that may be served by several alternative routes into a list row:
 * departure and arrival names, times, platform, the alternative line names and a colour bar built
 * from each route option's line colour. The constructor looks up the child views once, attaches a
 * JourneyLegStopAdapter to the stop list and starts the stop details collapsed; the expand button
 * then flips them through toggleDetails. bindLeg runs for each item and sets or resets every view
 * it touches, because a recycled holder still carries the previous leg's state. It feeds the
 * adapter, rebuilds the colour bar, chooses icon styles from the first, last and show-icon flags,
 * and ends by passing crowding data to setCrowding from the base class.
 */
package app.journey.legs

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notice.ColourBarView
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.PluralRes
import app.res.ResourceIds
import app.res.StringRes
import app.ui.alignIconTop
import app.ui.alignLabel
import app.ui.applyStripeLayout
import app.ui.formatTime
import app.ui.joinWithOr
import app.ui.lineColourOf
import app.ui.setTopMargin
import app.ui.tintIcon
import journey.planning.JourneyPoint
import journey.planning.PointType
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager

class MultiRouteLegViewHolder(itemView: View) : LiveBusynessViewHolder(itemView) {

    private val rootLayout = itemView.findViewById<RelativeLayout>(ResourceIds.legRoot)
    private val lollipopContainer = itemView.findViewById<FrameLayout>(ResourceIds.lollipopContainer)
    private val departureNameView = itemView.findViewById<TextView>(ResourceIds.departureName)
    private val departureIconView = itemView.findViewById<ImageView>(ResourceIds.departureIcon)
    private val departureTimeView = itemView.findViewById<TextView>(ResourceIds.departureTime)
    private val arrivalIconView = itemView.findViewById<ImageView>(ResourceIds.arrivalIcon)
    private val arrivalNameView = itemView.findViewById<TextView>(ResourceIds.arrivalName)
    private val arrivalTimeView = itemView.findViewById<TextView>(ResourceIds.arrivalTime)

    /**
     * Public, so code outside this holder can reach them; init and toggleDetails keep the arrow
     * image in step with detailsLayout's visibility.
     */
    val expandButton = itemView.findViewById<ImageView>(ResourceIds.expandButton)
    val detailsLayout = itemView.findViewById<LinearLayout>(ResourceIds.stopsLayout)
    private val stopCountView = itemView.findViewById<TextView>(ResourceIds.stopCount)

    // These views are not present in every layout variant.
    private val durationView = itemView.findViewById<TextView?>(ResourceIds.legDuration)
    private val crowdingView = itemView.findViewById<TextView>(ResourceIds.crowding)

    /**
     * Nullable, so the adapter setup in init uses safe calls; without this view, bindLeg still
     * updates the adapter, but no list displays it.
     */
    private val routeOptionsList = itemView.findViewById<RecyclerView?>(ResourceIds.stopsList)

    /**
     * One adapter per holder, kept across binds; bindLeg replaces its data and calls refresh on
     * every bind.
     */
    private val stopAdapter = JourneyLegStopAdapter()

    /**
     * Starting state is collapsed: details GONE with the expand arrow, the pairing that
     * toggleDetails switches from.
     */
    init {
        routeOptionsList?.adapter = stopAdapter
        routeOptionsList?.layoutManager = createNonScrollingLinearLayoutManager(itemView.context)
        expandButton.setImageResource(DrawableRes.expandArrow)
        detailsLayout.visibility = View.GONE
        expandButton.setOnClickListener { toggleDetails(it) }
    }

    // Expands or collapses the list of intermediate stops.
    private fun toggleDetails(view: View) {
        // Only VISIBLE and GONE are matched, so an INVISIBLE details layout is left unchanged, and
        // so is the arrow.
        when (detailsLayout.visibility) {
            View.VISIBLE -> {
                detailsLayout.visibility = View.GONE
                expandButton.setImageResource(DrawableRes.expandArrow)
            }

            View.GONE -> {
                detailsLayout.visibility = View.VISIBLE
                expandButton.setImageResource(DrawableRes.collapseArrow)
            }
        }
    }

    /**
     * The user-location icon applies only to the first leg whose start point is the user's
     * location, and it replaces the image rather than tinting it. Otherwise, the tint is the
     * neutral icon colour when there are several route options (for example 3) and the line colour
     * when there is one or none. The same isUserLocation flag drives the icon alignment, the label
     * alignment and the stripe layout.
     */
    private fun updateStartIcon(
        isFirst: Boolean,
        type: PointType?,
        context: Context,
        lineColour: Int,
        routeOptionCount: Int,
    ) {
        val isUserLocation = isFirst && type == PointType.UserLocation
        if (isUserLocation) {
            departureIconView.setImageResource(DrawableRes.userLocationIcon)
        } else if (routeOptionCount > 1) {
            departureIconView.tintIcon(ColorRes.iconColour, false, context)
        } else {
            departureIconView.tintIcon(lineColour, false, context)
        }
        departureIconView.alignIconTop(isUserLocation, context)
        departureNameView.alignLabel(isUserLocation, context)
        lollipopContainer.applyStripeLayout(isUserLocation, context)
    }



    fun bindLeg(
        leg: UiJourneyLegResult,
        isFirst: Boolean,
        isLast: Boolean,
        showStartIcon: Boolean,
        showEndIcon: Boolean,
        start: JourneyPoint,
        hideArrivalTime: Boolean,
    ) {
        stopAdapter.journeyLegStops = leg.journeyLegStops
        stopAdapter.mode = leg.mode
        // Assigned only when non-null, so a leg without an arrival point leaves the adapter with
        // whatever arrival point it already held.
        leg.arrivalPoint?.let { stopAdapter.arrivalPoint = it }

        stopAdapter.refresh()

        val routeOptions = leg.routeOptions
        val context = itemView.context
        // A new bar is created on every bind; the older ones are cleared from the container below
        // before it is added.
        val colourBar = ColourBarView(context)

        val colours = mutableListOf<Int>()
        val lineNames = mutableListOf<String>()

        // A colour is added for every option, but a name only for options whose identifier and
        // name are non-null, so the two lists can differ in length. With null routeOptions, both
        // lists stay empty.
        routeOptions?.forEach { route ->
            colours.add(route.uiLineProperties.lineColour)
            route.lineIdentifier?.name?.let { lineNames.add(it) }
        }

        stopAdapter.lineColours = colours
        colourBar.setLollipop(colours)

        val params = (FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        params.gravity = Gravity.CENTER_VERTICAL

        // Only exactly two options get the start margin; one, three or more options keep the bar
        // unshifted.
        if (routeOptions?.size == 2) {
            params.marginStart =
                itemView.context.resources.getDimension(DimenRes.routeOptionsMargin).toInt()
        }

        colourBar.layoutParams = params
        // Iterates backwards so each removal does not shift the indices still to be checked;
        // children that are not ColourBarViews stay. Without this step, every rebind of a recycled
        // holder would stack another bar.
        for (i in lollipopContainer.childCount - 1 downTo 0) {
            if (lollipopContainer.getChildAt(i) is ColourBarView) lollipopContainer.removeViewAt(i)
        }
        lollipopContainer.addView(colourBar)

        val departurePoint = leg.departurePoint
        departureNameView.text = departurePoint?.name
        departureNameView.contentDescription = "From ${departurePoint?.name}"

        // Example: 5 stops shows the plural count, the duration and the expand button. 1 stop
        // forces the details shut and hides the count and the button, leaving only the duration. 0
        // stops makes the button INVISIBLE, so it keeps its space, and clears both texts.
        if (leg.noOfStops > 0) {
            stopCountView.text = viewContext().resources.getQuantityString(
                PluralRes.stops,
                leg.noOfStops,
                leg.noOfStops
            )
            durationView?.text = viewContext().getString(StringRes.legDuration, leg.duration)
            durationView?.contentDescription =
                viewContext().getString(StringRes.legDurationDescription, leg.duration)

            if (leg.noOfStops == 1) {
                detailsLayout.visibility = View.GONE
                expandButton.visibility = View.GONE
                stopCountView.visibility = View.GONE
                durationView?.visibility = View.VISIBLE
            } else {
                expandButton.visibility = View.VISIBLE
                stopCountView.visibility = View.VISIBLE
                durationView?.visibility = View.VISIBLE
            }
        } else {
            expandButton.visibility = View.INVISIBLE
            detailsLayout.visibility = View.GONE
            stopCountView.text = ""
            durationView?.text = ""
        }

        // Looked up on each bind instead of being held in a field.
        itemView.findViewById<TextView>(ResourceIds.platformName).text =
            departurePoint?.platformName

        itemView.findViewById<TextView>(ResourceIds.lineNames).text =
            lineNames.joinWithOr()

        val arrivalPoint = leg.arrivalPoint
        arrivalNameView.text = arrivalPoint?.name
        arrivalNameView.contentDescription = "To ${arrivalPoint?.name}"

        // Hidden first so a recycled row never shows an earlier leg's time; it reappears only for
        // the first leg when a departure time exists.
        departureTimeView.visibility = View.GONE
        leg.departureTime?.let { departureTime ->
            if (isFirst) {
                departureTimeView.visibility = View.VISIBLE
                departureTimeView.text = itemView.context.getString(
                    StringRes.departureTimeFormat,
                    departureTime.formatTime()
                )
            }
        }

        val arrivalTime = leg.arrivalTime
        // All three conditions must hold; a missing time or hideArrivalTime hides the view even on
        // the last leg.
        if (isLast && arrivalTime != null && !hideArrivalTime) {
            arrivalTimeView.visibility = View.VISIBLE
            arrivalTimeView.text = itemView.context.getString(
                StringRes.arrivalTimeFormat,
                arrivalTime.formatTime()
            )
        } else {
            arrivalTimeView.visibility = View.GONE
        }

        when {
            // An intermediate leg without its own start icon gets the neutral tint,
            // non-user-location alignment and the root top margin. Every other case goes through
            // updateStartIcon using the type of the journey start point.
            !isFirst && !showStartIcon -> {
                departureIconView.tintIcon(
                    ColorRes.iconColour,
                    false,
                    itemView.context
                )
                departureIconView.alignIconTop(false, itemView.context)
                rootLayout.setTopMargin(
                    itemView.context.resources.getDimension(DimenRes.rootTopMargin)
                )
            }

            else -> {
                val pointType = start.type
                updateStartIcon(
                    isFirst,
                    pointType,
                    itemView.context,
                    lineColour = routeOptions.lineColourOf(),
                    routeOptionCount = routeOptions?.size ?: 0
                )
            }
        }

        // Restored here because the final branch below hides both views, and a recycled row could
        // still be hidden.
        arrivalIconView.visibility = View.VISIBLE
        arrivalNameView.visibility = View.VISIBLE
        when {
            // isLast is checked before showEndIcon, so a last leg always takes the true-flag tint,
            // even when showEndIcon is set.
            isLast ->
                arrivalIconView.tintIcon(
                    ColorRes.iconColour,
                    true,
                    itemView.context
                )

            showEndIcon -> {
                arrivalIconView.tintIcon(
                    ColorRes.iconColour,
                    false,
                    itemView.context
                )
            }

            else -> {
                // INVISIBLE keeps the icon's space in the layout, while the name is removed with
                // GONE.
                arrivalIconView.visibility = View.INVISIBLE
                arrivalNameView.visibility = View.GONE
            }
        }

        setCrowding(crowdingView, leg.currentQuadaTiaInfo)
    }
}
