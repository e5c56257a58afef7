/*
 * Lays out one journey leg row: the departure and arrival names, times and icons, the line names,
 * the stop count and duration, and either live crowding or the live bus banner. setupLeg feeds the
 * nested stop list's adapter. bindHeader and bindLiveLeg both lay out the row through the shared
 * bindPoints and differ only in whether the banner or the crowding text shows. Because holders are
 * recycled, bindPoints resets the arrival views to visible before deciding whether to hide them.
 */
package app.journey.legs

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.PluralRes
import app.res.ResourceIds
import app.res.StringRes
import app.ui.formatTime
import app.ui.joinWithOr
import app.ui.lineColourOf
import app.ui.tintIcon
import journey.planning.JourneyPoint
import journey.planning.PointType
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager

/**
 * A leg with one route option (or a bus leg): its departure and arrival, the stops in between
 * behind stopsIcon, live crowding, and for buses the banner that opens the live bus stop.
 */
class JourneyLegViewHolder(itemView: View) : LiveBusynessViewHolder(itemView) {

    private val departureNameView = itemView.findViewById<TextView>(ResourceIds.departureName)
    private val departureIconView = itemView.findViewById<ImageView>(ResourceIds.departureIcon)
    private val departureTimeView = itemView.findViewById<TextView>(ResourceIds.departureTime)
    private val arrivalIconView = itemView.findViewById<ImageView>(ResourceIds.arrivalIcon)
    private val arrivalNameView = itemView.findViewById<TextView>(ResourceIds.arrivalName)
    private val arrivalTimeView = itemView.findViewById<TextView>(ResourceIds.arrivalTime)
    private val stopCountView = itemView.findViewById<TextView>(ResourceIds.stopCount)
    /**
     * These four views are looked up as nullable and used only through ?. calls, so a layout
     * without them still binds.
     */
    private val durationView = itemView.findViewById<TextView?>(ResourceIds.legDuration)
    private val crowdingView = itemView.findViewById<TextView?>(ResourceIds.crowding)
    private val lineNamesView = itemView.findViewById<TextView>(ResourceIds.lineNames)
    private val stopsList = itemView.findViewById<RecyclerView?>(ResourceIds.stopsList)

    /**
     * bindPoints hides stopsRow when the leg has one stop or fewer, and otherwise leaves its
     * visibility as it was.
     */
    val stopsRow: LinearLayout = itemView.findViewById(ResourceIds.stopsLayout)
    val stopsIcon: ImageView = itemView.findViewById(ResourceIds.expandButton)
    val liveBusBannerBtn: View = itemView.findViewById(R.id.liveBusBanner)

    private val stopAdapter = JourneyLegStopAdapter()

    /**
     * The adapter and the non-scrolling layout manager are attached once per holder and reused
     * across binds.
     */
    init {
        stopsList?.adapter = stopAdapter
        stopsList?.layoutManager = createNonScrollingLinearLayoutManager(itemView.context)
    }

    /**
     * Hands the leg's intermediate stops to the stop list.
     */
    fun setupLeg(leg: UiJourneyLegResult) {
        stopAdapter.journeyLegStops = leg.journeyLegStops
        stopAdapter.mode = leg.mode
        // A null arrival point leaves the adapter's earlier value in place.
        leg.arrivalPoint?.let { stopAdapter.arrivalPoint = it }
        // One colour per route option, in order; a leg without route options gives an empty list.
        stopAdapter.lineColours = leg.routeOptions?.map { it.uiLineProperties.lineColour }.orEmpty()
        // Runs after all four fields are set, so the refresh sees the whole leg.
        stopAdapter.refresh()
    }

    fun bindHeader(
        leg: UiJourneyLegResult,
        isFirst: Boolean,
        isLast: Boolean,
        showStartIcon: Boolean,
        showEndIcon: Boolean,
        start: JourneyPoint,
        hideArrivalTime: Boolean,
    ) {
        bindPoints(leg, isFirst, isLast, showStartIcon, showEndIcon, start, hideArrivalTime)
        // Buses have no crowding data, so the banner to the live stop takes its place.
        crowdingView?.visibility = View.GONE
        // A null departure point also hides the banner, because its coordinates then read as null.
        liveBusBannerBtn.visibility = if (leg.departurePoint?.coordinates != null) View.VISIBLE else View.GONE
    }

    /**
     * As bindHeader, with live crowding: the given crowding when known (the previous tube leg's
     * next station), else the crowding at this leg's departure.
     */
    fun bindLiveLeg(
        leg: UiJourneyLegResult,
        isFirst: Boolean,
        isLast: Boolean,
        showStartIcon: Boolean,
        showEndIcon: Boolean,
        isNextNationalRail: Boolean,
        start: JourneyPoint,
        hideArrivalTime: Boolean,
        quadaTia: LiveQuadaTia,
    ) {
        // isNextNationalRail forces the arrival icon on. For example, with showEndIcon false and
        // isNextNationalRail true, the arrival icon is tinted with the line colour and the arrival
        // name stays shown.
        bindPoints(leg, isFirst, isLast, showStartIcon, showEndIcon || isNextNationalRail, start, hideArrivalTime)
        liveBusBannerBtn.visibility = View.GONE
        // With quadaTia equal to Unknown, the leg's own currentQuadaTiaInfo is shown instead.
        setCrowding(crowdingView, if (quadaTia != LiveQuadaTia.Unknown) quadaTia else leg.currentQuadaTiaInfo)
    }

    private fun bindPoints(
        leg: UiJourneyLegResult,
        isFirst: Boolean,
        isLast: Boolean,
        showStartIcon: Boolean,
        showEndIcon: Boolean,
        start: JourneyPoint,
        hideArrivalTime: Boolean,
    ) {
        val context = itemView.context
        val departurePoint = leg.departurePoint
        departureNameView.text = departurePoint?.name
        departureNameView.contentDescription = "From ${departurePoint?.name}"
        val arrivalPoint = leg.arrivalPoint
        arrivalNameView.text = arrivalPoint?.name
        arrivalNameView.contentDescription = "To ${arrivalPoint?.name}"
        // Both views are made visible first, because the final else branch below may have hidden
        // them for an earlier leg.
        arrivalNameView.visibility = View.VISIBLE
        arrivalIconView.visibility = View.VISIBLE

        // Route options whose line identifier or name is null are left out of the joined text.
        lineNamesView.text = leg.routeOptions.orEmpty().mapNotNull { it.lineIdentifier?.name }.joinWithOr()

        // The count is passed twice: once to pick the plural form and once as the format argument.
        // For example, noOfStops 1 takes the else branch, while 2 shows the count and the expand
        // icon.
        if (leg.noOfStops > 1) {
            stopCountView.text = context.resources.getQuantityString(PluralRes.stops, leg.noOfStops, leg.noOfStops)
            stopCountView.visibility = View.VISIBLE
            stopsIcon.visibility = View.VISIBLE
        } else {
            // Nothing to expand: the stops stay hidden.
            stopCountView.text = ""
            stopCountView.visibility = View.GONE
            // INVISIBLE keeps the icon's space in the layout.
            stopsIcon.visibility = View.INVISIBLE
            stopsRow.visibility = View.GONE
        }
        durationView?.text = context.getString(StringRes.legDuration, leg.duration)
        durationView?.contentDescription = context.getString(StringRes.legDurationDescription, leg.duration)

        val departureTime = leg.departureTime
        // A departure time shows only on the first leg, and only when the leg has one.
        if (isFirst && departureTime != null) {
            departureTimeView.visibility = View.VISIBLE
            departureTimeView.text = context.getString(StringRes.departureTimeFormat, departureTime.formatTime())
        } else {
            departureTimeView.visibility = View.GONE
        }
        val arrivalTime = leg.arrivalTime
        // An arrival time shows only on the last leg, when it is present and hideArrivalTime is
        // false.
        if (isLast && arrivalTime != null && !hideArrivalTime) {
            arrivalTimeView.visibility = View.VISIBLE
            arrivalTimeView.text = context.getString(StringRes.arrivalTimeFormat, arrivalTime.formatTime())
        } else {
            arrivalTimeView.visibility = View.GONE
        }

        // The user-location icon wins on the first leg. Otherwise the first leg, or a leg with
        // showStartIcon, is tinted with the line colour, and any other leg gets the neutral
        // colour.
        if (isFirst && start.type == PointType.UserLocation) {
            departureIconView.setImageResource(app.res.DrawableRes.userLocationIcon)
        } else if (isFirst || showStartIcon) {
            departureIconView.tintIcon(leg.routeOptions.lineColourOf(), false, context)
        } else {
            departureIconView.tintIcon(ColorRes.iconColour, false, context)
        }
        when {
            // The last leg always gets the neutral end icon, whatever showEndIcon is.
            isLast -> arrivalIconView.tintIcon(ColorRes.iconColour, true, context)
            showEndIcon -> arrivalIconView.tintIcon(leg.routeOptions.lineColourOf(), false, context)
            else -> {
                // The icon keeps its space while the arrival name is removed from the layout.
                arrivalIconView.visibility = View.INVISIBLE
                arrivalNameView.visibility = View.GONE
            }
        }
    }
}
