/*
 * Adapts a journey result's legs into RecyclerView rows, with an optional leading count row whose
 * presence and number both come from headerRows. getItemViewType picks a code per position (5
 * header, 4 bus, 1 walking, then 0, 3 or -1 by route option count), onCreateViewHolder inflates a
 * matching layout and holder for each code, and onBindViewHolder binds each leg using its
 * neighbours to set first, last, walking and tube flags. Expand and collapse state for stops rows
 * is kept in the expanded array by leg index, so it survives holder recycling. Bus-stop taps and
 * header taps are reported through listener, which must be set before either happens.
 */
package app.journey.legs

import app.core.AccessibilityViewUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import journey.planning.JourneyPoint
import app.res.DrawableRes
import res.LayoutRes
import res.StringRes
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiRouteOption

internal class JourneyLegAdapter(
    uiJourneyResult: UiJourneyResult,
    private val startPoint: JourneyPoint,
    private val destinationPoint: JourneyPoint,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list reference the result exposes; updateLegCrowding writes crowding fields into
     * its elements in place.
     */
    private var legs: List<UiJourneyLegResult> = uiJourneyResult.legList
    /**
     * Serves as both the header flag and the number shown in the header: any value above zero adds
     * one row at position 0 and shifts every leg down by one.
     */
    private var headerRows: Int = 0
    lateinit var listener: OnLegActionListener
    /**
     * One flag per leg, indexed by leg index rather than adapter position and sized once from the
     * initial legs; a flag is true while that leg's stops row is expanded.
     */
    var expanded: BooleanArray = BooleanArray(legs.size)


    init {
        // With stable ids, getItemId must return a value per row: legs get their hashCode and the
        // header gets 0.
        setHasStableIds(true)
    }

    /**
     * Returns null unless the departure point has both latitude and longitude, so the !! below are
     * reached only after that check. The towards value is the last direction of the first route
     * option, or null if either is absent.
     */
    private fun buildBusStop(result: UiJourneyLegResult): NearbyBusStop? {
        return if (result.departurePoint?.coordinates?.longitude != null && result.departurePoint.coordinates?.latitude != null) {
            NearbyBusStop(
                naptanCode = result.departurePoint.id,
                name = result.departurePoint.name,
                stopId = result.departurePoint.stopLetter,
                routes = emptyList(),
                latitude = result.departurePoint.coordinates?.latitude!!,
                longitude = result.departurePoint.coordinates?.longitude!!,
                towards = result.routeOptions?.firstOrNull()?.directions?.lastOrNull(),
            )
        } else null
    }

    private fun toLegIndex(adapterPosition: Int): Int {
        // Example: with a header, adapter position 3 maps to leg 2; without one it maps to leg 3.
        return if (hasHeaderRow()) adapterPosition - 1 else adapterPosition
    }

    private fun hasHeaderRow() = headerRows > 0

    /**
     * Called on every bind because holders are recycled; it reapplies the stored state so a row
     * never inherits another leg's expansion.
     */
    private fun updateExpandState(stopsRow: LinearLayout, stopsIcon: ImageView, index: Int) {
        if (expanded[index]) expandRow(stopsRow, stopsIcon) else collapseRow(stopsRow, stopsIcon)
    }

    /**
     * The current visibility decides the direction; any other visibility such as INVISIBLE leaves
     * both the view and the stored flag unchanged.
     */
    private fun toggleRow(stopsRow: LinearLayout, stopsIcon: ImageView, index: Int) {
        when (stopsRow.visibility) {
            View.VISIBLE -> {
                collapseRow(stopsRow, stopsIcon)
                expanded[index] = false
            }
            View.GONE -> {
                expandRow(stopsRow, stopsIcon)
                expanded[index] = true
            }
        }
    }

    private fun expandRow(stopsRow: View, stopsIcon: ImageView) {
        stopsRow.visibility = View.VISIBLE
        stopsIcon.setImageResource(DrawableRes.ic_stops_expanded)
        stopsIcon.contentDescription = context.getString(StringRes.stops_expanded_description)
        AccessibilityViewUtils.setContentDescription(stopsIcon, context.getString(StringRes.stops_expanded_hint))
    }

    private fun collapseRow(stopsRow: View, stopsIcon: ImageView) {
        stopsRow.visibility = View.GONE
        stopsIcon.setImageResource(DrawableRes.ic_stops_collapsed)
        stopsIcon.contentDescription = context.getString(StringRes.stops_collapsed_description)
        AccessibilityViewUtils.setContentDescription(stopsIcon, context.getString(StringRes.stops_collapsed_hint))
    }

    /**
     * Only stores the value and sends no change notification, yet the item count and every
     * position-to-leg mapping change with it.
     */
    fun setHeaderRows(headerRows: Int) {
        this.headerRows = headerRows
    }

    fun updateLegCrowding(leg: UiJourneyLegResult) {
        // A leg is matched on name plus departure and arrival point equality; the first match
        // wins, and no match leaves the list untouched.
        val index = legs.indexOfFirst {
            it.name == leg.name && it.departurePoint == leg.departurePoint && it.arrivalPoint == leg.arrivalPoint
        }
        if (index != -1) {
            legs[index].currentQuadaTiaInfo = leg.currentQuadaTiaInfo
            legs[index].nextQuadaTiaInfo = leg.nextQuadaTiaInfo
            // Converts the leg index back to an adapter position, e.g. leg 2 is row 3 when a
            // header is present.
            notifyItemChanged(index + if (hasHeaderRow()) 1 else 0)
        }
    }

    /**
     * Example: 4 legs with headerRows 2 gives 5 rows.
     */
    override fun getItemCount(): Int = legs.size + if (hasHeaderRow()) 1 else 0
    
    override fun getItemId(position: Int): Long =
        if (position == 0 && hasHeaderRow()) 0 else legs[toLegIndex(position)].hashCode().toLong()

    override fun getItemViewType(position: Int): Int {
        return when {
            // The header wins over leg type at position 0. Any bus leg is 4 and walking is 1
            // regardless of route options; other modes use the route option count, where null or 0
            // gives -1 (placeholder), 1 gives 0, and two or more give 3.
            hasHeaderRow() && position == 0 -> 5
            else -> {
                toLegIndex(position).let {
                    when (legs[it].mode) {
                        TransportMode.BUS -> 4
                        TransportMode.WALKING -> 1
                        else -> when (legs[it].routeOptions?.count() ?: 0) {
                            0 -> -1
                            1 -> 0
                            else -> 3
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Without an animator, notifyItemChanged from crowding updates redraws the row without the
        // default change animation.
        recyclerView.itemAnimator = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder -> {
                // The header shows headerRows itself as its count.
                holder.setCount(headerRows)
                return
            }
            is PlaceholderViewHolder -> {
                // Placeholder rows, for legs with no route options, have no leg data to bind.
                return
            }
            else -> {
                val index = toLegIndex(position)
                val leg = legs[index]
                val nextLeg = legs.getOrNull(index + 1)
                val previousLeg = legs.getOrNull(index - 1)
                val isFirst = index == 0
                val isLast = index == legs.lastIndex
                // True only when this leg is not tube and the one before it is, i.e. the row right
                // after leaving the tube.
                val isPreviousTube = !isFirst && !leg.isTube() && legs[index - 1].isTube()
                val isPreviousWalking = !isFirst && legs[index - 1].isWalking()
                val isNextWalking = !isLast && legs[index + 1].isWalking()
                val isNextNationalRail = !isLast && legs[index + 1].mode == TransportMode.NATIONAL_RAIL
                // Stays Unknown unless the tube condition below holds, and only the single-route
                // bind receives it.
                var quadaTia: LiveQuadaTia = LiveQuadaTia.Unknown

                // after leaving a tube leg, show the previous leg's next-station crowding
                if (isPreviousTube && (previousLeg != null)) {
                    quadaTia = previousLeg.nextQuadaTiaInfo ?: LiveQuadaTia.Unknown
                }

                when (leg.mode) {
                    TransportMode.WALKING -> {
                        (holder as WalkLegViewHolder).bind(
                            leg,
                            isFirst,
                            isLast,
                            startPoint,
                            destinationPoint,
                            hasHeaderRow(),
                            nextLeg,
                            previousLeg
                        )
                    }
                    TransportMode.BUS -> {
                        (holder as JourneyLegViewHolder).let { viewHolder ->
                            val legIndex = toLegIndex(viewHolder.adapterPosition)
                            viewHolder.setupLeg(leg)
                            updateExpandState(viewHolder.stopsRow, viewHolder.stopsIcon, legIndex)
                            viewHolder.bindHeader(
                                leg,
                                isFirst,
                                isLast,
                                isPreviousWalking,
                                isNextWalking,
                                startPoint,
                                hasHeaderRow()
                            )
                            viewHolder.stopsIcon.setOnClickListener { toggleRow(viewHolder.stopsRow, viewHolder.stopsIcon, legIndex) }
                            viewHolder.liveBusBannerBtn.setOnClickListener {
                                // Nothing is reported if the stop has no coordinates.
                                buildBusStop(leg)?.let { busStop ->
                                    val lineIdentifier =
                                        leg.routeOptions?.sortedWith(ThenByRouteNameComparator(RouteNameLengthComparator()))
                                            ?.firstOrNull { op -> op.lineIdentifier?.name != null }?.lineIdentifier?.name

                                    listener.onBusStopSelected(busStop, lineIdentifier)
                                }
                            }
                            // A leg that ends the journey or precedes a walk gets an extra bindLeg
                            // call on top of its header binding.
                            if (isLast || isNextWalking) {
                                viewHolder.bindLeg(leg)
                            }
                        }
                    }
                    else -> {
                        // This count matches getItemViewType: exactly 1 gave code 0, so the holder
                        // is a JourneyLegViewHolder, while 2 or more gave 3 and a
                        // MultiRouteLegViewHolder. Null or 0 never reach this point, because those
                        // rows are placeholders that returned above.
                        when (leg.routeOptions?.count()) {
                            1 -> {
                                (holder as JourneyLegViewHolder).let { viewHolder ->
                                    viewHolder.setupLeg(leg)
                                    val legIndex = toLegIndex(viewHolder.adapterPosition)
                                    updateExpandState(viewHolder.stopsRow, viewHolder.stopsIcon, legIndex)
                                    // quadaTia is the previous tube leg's next-station crowding,
                                    // or Unknown.
                                    viewHolder.bindLiveLeg(leg, isFirst, isLast, isPreviousWalking, isNextWalking, isNextNationalRail, startPoint, hasHeaderRow(),  quadaTia)
                                    viewHolder.stopsIcon.setOnClickListener { toggleRow(viewHolder.stopsRow, viewHolder.stopsIcon, legIndex) }
                                    if (isLast || isNextWalking) {
                                        viewHolder.bindLeg(leg)
                                    }
                                }
                            }
                            else -> {
                                (holder as MultiRouteLegViewHolder).let { viewHolder ->
                                    val legIndex = toLegIndex(viewHolder.adapterPosition)
                                    viewHolder.bindLeg(
                                        leg,
                                        isFirst,
                                        isLast,
                                        isPreviousWalking,
                                        isNextWalking,
                                        startPoint,
                                        hasHeaderRow()
                                    )
                                    // The details layout and expand button play the stops row and
                                    // icon roles here and use the same expanded slot.
                                    updateExpandState(viewHolder.detailsLayout, viewHolder.expandButton, legIndex)
                                    viewHolder.expandButton.setOnClickListener { toggleRow(viewHolder.detailsLayout, viewHolder.expandButton, legIndex) }
                                    if (isLast || isNextWalking) {
                                        viewHolder.bindLeg(leg)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each code from getItemViewType gets its own layout; codes 0 and 4 both use
     * JourneyLegViewHolder with different layouts, and any unlisted code, including -1, becomes a
     * placeholder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_journey_single_route, parent, false)
                JourneyLegViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_journey_walk, parent, false)
                WalkLegViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.item_journey_multiple_route, parent, false)
                MultiRouteLegViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.item_journey_removed_route, parent, false)
                JourneyLegViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutRes.item_journey_count, parent, false)
                // The header's click goes to listener, so listener must be assigned before the
                // header is tapped.
                view.setOnClickListener { listener.onFooterClick() }
                CountViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.item_journey_no_arrivals_info, parent, false)
                PlaceholderViewHolder(view)
            }
        }
    }

    /**
     * Uses the wrapped comparator first and falls back to comparing names only when it reports
     * equal.
     */
    class ThenByRouteNameComparator(private val comparator: Comparator<UiRouteOption>) :
        Comparator<UiRouteOption> {
        override fun compare(a: UiRouteOption, b: UiRouteOption): Int =
            comparator.compare(a, b).takeIf { it != 0 } ?: compareValues(a.name, b.name)
    }

    class RouteNameLengthComparator : Comparator<UiRouteOption> {
        /**
         * Orders by name length only, so equal-length names compare as 0 and need the wrapping
         * comparator to break the tie.
         */
        override fun compare(a: UiRouteOption, b: UiRouteOption): Int =
            compareValues(a.name.length, b.name.length)
    }

    companion object


    /**
     * onBusStopSelected receives the stop built from the leg's departure point and the chosen line
     * name, which may be null; onFooterClick fires when the header count row is tapped.
     */
    interface OnLegActionListener {
        fun onBusStopSelected(busStop: NearbyBusStop, routeName: String?)
        fun onFooterClick()
    }
}
