/*
 * Shows a list of bus stops, giving each row one of three bound layouts: a closed-stop header, an
 * arrivals row for the first five stops, or a route-number card. The owner sets stopPoints,
 * arrivalsByNaptan and selectedRoutes, whose setters refresh the whole list. lastLocation, state
 * and arrivalsState are plain fields read at the next bind, so they need setting before a refresh.
 * Arrival rows look up arrivalsByNaptan by naptan and show a loading view, arrival lists or
 * nothing new, depending on arrivalsState. Every card click reports its stop to the
 * StopClickListener.
 */
package app.syrario

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.draratec.BusStopRouteArrivals
import app.core.AccessibilityViewUtils
import app.journey.legs.PlaceholderViewHolder
import app.nearby.adapter.ArrivalsViewHolder
import app.nearby.adapter.RouteHeaderViewHolder
import app.nearby.adapter.RouteNumbersViewHolder
import app.ui.formatDistanceMiles
import app.ui.NaturalOrderComparator
import app.ui.nearby.BusStopsListSingletons
import app.ui.hideIfEmpty
import uk.gov.valbelix.tflgo.entities.StopPointRoute
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.entities.minevia.Line
import java.util.Locale

/**
 * Rows are never inserted or removed one by one; every data change redraws the full list through
 * notifyDataSetChanged.
 */
class SyraRioAdapter(
    nearbyBusStopClickListener: StopClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val clickListener = nearbyBusStopClickListener

    /**
     * Device location for distance labels; while null, each row's distance view is made invisible.
     */
    var lastLocation: Location? = null
    var stopPoints: List<BusStopPoint> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    var state: StopsState = StopsState.Loading

    /**
     * Keyed by naptan; the key type allows null, so stops with a null naptan all read the same
     * entry.
     */
    var arrivalsByNaptan: Map<String?, BusStopRouteArrivals> = emptyMap()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Only a map unequal to the current one triggers a refresh; assigning the same instance after
     * mutating it, or a map with equal contents, redraws nothing.
     */
    var selectedRoutes = hashMapOf<String, Boolean>()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * Read only when an arrivals row binds, so changing it alone leaves rows on screen unchanged.
     */
    var arrivalsState: ArrivalsState = ArrivalsState.Loading

    interface StopClickListener {
        fun onBusStopClick(busStopPoint: BusStopPoint)
    }

    init {
        // Ids come from getItemId. A stop with a null naptan gets an id from its position, outside the range of naptan hashes.
        setHasStableIds(true)
    }

    /**
     * Binds the closed-stop header layout (view type 3) with name, letter and towards. The
     * letter's content description gets an empty route part. Title and towards run through
     * hideIfEmpty after their text is set.
     */
    private fun bindMinimalStop(holder: RouteHeaderViewHolder, point: BusStopPoint) {
        AccessibilityViewUtils.setContentDescription(
            holder.binding.cardView,
            holder.itemView.resources.getString(R.string.bus_stop_card_description)
        )

        holder.binding.iconView.setImageDrawable(
            ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.ic_bus_stop
            )
        )
        holder.binding.titleText.text = point.name
        holder.binding.firstText.text = point.letter
        holder.binding.firstText.contentDescription = holder.itemView.resources.getString(
            R.string.bus_stop_content_description,
            point.letter,
            point.name,
            point.towards ?: "",
            ""
        )
        holder.binding.secondText.text = point.towards
        holder.binding.titleText.hideIfEmpty()
        holder.binding.secondText.hideIfEmpty()
        holder.binding.cardView.setOnClickListener {
            clickListener.onBusStopClick(point)
        }
    }

    /**
     * routeComparator adapts lineSorter.compareNatural to a Comparator<String> for
     * sortLineIdsByName; sortLineIds passes lineSorter itself.
     */
    private val lineSorter = NaturalOrderComparator()
    private val routeComparator = Comparator<String> { a, b ->
        lineSorter.compareNatural(a, b)
    }

    /**
     * Binds the route-number card (view type 1): header texts, distance from lastLocation, and the
     * sorted route list, which also feeds the letter's spoken description.
     */
    private fun bindStopCard(holder: RouteNumbersViewHolder, point: BusStopPoint) {
        AccessibilityViewUtils.setContentDescription(
            holder.binding.cardView,
            holder.itemView.resources.getString(R.string.bus_stop_card_description)
        )
        holder.binding.iconView.setImageDrawable(
            ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.ic_bus_stop
            )
        )
        holder.binding.titleView.text = point.name
        holder.binding.statusView.text = point.letter
        holder.binding.subtitleView.text = point.towards

        (holder.binding.cardView).setOnClickListener {
            clickListener.onBusStopClick(point)
        }

        // Copied into locals so the null checks below hold for the whole block.
        val lastLoc = lastLocation
        val lat = point.latitude
        val lng = point.longitude
        if (lastLoc != null && lat != null && lng != null) {
            // A Location with an empty provider name serves only as coordinates for distanceTo.
            val stopLoc = Location("").apply {
                latitude = lat.toDouble()
                longitude = lng.toDouble()
            }
            holder.binding.durationView.isVisible = true
            val distanceInMeters = lastLoc.distanceTo(stopLoc)
            // Under 500 m the metre value goes to distance_in_metres; from 500 m up it is
            // formatted as miles. For example, 320 m shows in metres and 800 m in miles.
            if (distanceInMeters < 500) {
                holder.binding.durationView.text = holder.itemView.resources.getString(
                    R.string.distance_in_metres,
                    distanceInMeters
                )
            } else {
                holder.binding.durationView.text = holder.itemView.resources.getString(
                    R.string.distance_formatted,
                    formatDistanceMiles(distanceInMeters.toDouble())
                )
            }
        } else {
            // isInvisible keeps the view's space; the visible branch resets it, so recycled
            // holders recover.
            holder.binding.durationView.isInvisible = true
        }
        val lineIdsForSorting = point.lines
        // With lines, the sorted ids fill the route adapter, and the adapter's numbers joined as
        // "Route 12, Route N5" become the route part of the description. Without lines, the list
        // is hidden and that part is empty.
        val routeListTitle = if (!lineIdsForSorting.isNullOrEmpty()) {
            val sorted = sortLineIds(point.lines)
            holder.routeAdapter.setRouteNumbers(sorted)
            // The selectedRoutes map itself is passed here, unlike the HashMap copy given to the
            // arrivals adapter in bindArrivalsStop.
            holder.routeAdapter.setDisruptedRoutes(selectedRoutes)


            val noServiceText = holder.routeAdapter.getRouteNumbers().joinToString {
                "Route $it"
            }
            holder.binding.listView.isVisible = true
            noServiceText
        } else {
            holder.binding.listView.isVisible = false
            ""
        }

        holder.binding.statusView.contentDescription = holder.itemView.resources.getString(
            R.string.bus_stop_content_description,
            point.letter,
            point.name,
            point.towards ?: "", routeListTitle
        )


        // hideIfEmpty runs after the texts are set, so it sees this stop's values rather than a
        // recycled row's.
        holder.binding.titleView.hideIfEmpty()
        holder.binding.subtitleView.hideIfEmpty()
    }

    /**
     * Binds the arrivals layout (view type 0). The header and the distance footer follow the same
     * rules as bindStopCard, but the letter's description leaves towards and routes empty. The
     * lists then depend on loadState.
     */
    private fun bindArrivalsStop(
        holder: BusStopViewHolder,
        point: BusStopPoint,
        loadState: ArrivalsState
    ) {
        AccessibilityViewUtils.setContentDescription(
            holder.binding.card,
            holder.itemView.resources.getString(R.string.bus_stop_card_description)
        )
        holder.binding.titleText.text = point.name
        holder.binding.subtitleText.text = point.letter
        holder.binding.subtitleText.contentDescription = holder.itemView.resources.getString(
            R.string.bus_stop_content_description,
            point.letter,
            point.name,
            "",
            ""
        )
        holder.binding.iconImage.setImageDrawable(
            ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.ic_bus_stop
            )
        )
        holder.binding.card.setOnClickListener {
            clickListener.onBusStopClick(point)
        }

        val lastLoc = lastLocation
        val lat = point.latitude
        val lng = point.longitude
        if (lastLoc != null && lat != null && lng != null) {
            val stopLoc = Location("").apply {
                latitude = lat.toDouble()
                longitude = lng.toDouble()
            }
            holder.binding.footerText.isVisible = true

            val distanceInMeters = lastLoc.distanceTo(stopLoc)
            // Same 500 m split between metres and miles as in bindStopCard.
            if (distanceInMeters < 500) {
                holder.binding.footerText.text = holder.itemView.resources.getString(
                    R.string.distance_in_metres,
                    distanceInMeters
                )
            } else {
                holder.binding.footerText.text = holder.itemView.resources.getString(
                    R.string.distance_formatted,
                    formatDistanceMiles(distanceInMeters.toDouble())
                )
            }

        } else {
            holder.binding.footerText.isInvisible = true
        }

        // Only Loading and DraraTec change the lists. Error leaves the holder's views as
        // they are.
        when (loadState) {
            ArrivalsState.Loading -> {
                // Loading shows the compose placeholder content and hides both lists, whatever
                // this recycled holder showed before.
                holder.binding.composeView.setContent(BusStopsListSingletons.lambda)
                AccessibilityViewUtils.show(holder.binding.composeView)
                AccessibilityViewUtils.hide(holder.binding.firstList)
                holder.binding.secondList.isVisible = false

            }

            ArrivalsState.DraraTec -> {
                AccessibilityViewUtils.hide(holder.binding.composeView)
                // A non-null arrivals list for this naptan updates the lists; without one both are hidden.
                arrivalsByNaptan[point.naptan]?.busRouteArrives?.let { routeArrivals ->
                    if (routeArrivals.isNotEmpty()) {
                        holder.binding.firstList.isVisible = true
                        // The arrivals adapter gets a HashMap copy of selectedRoutes, so later
                        // changes to the adapter's map do not reach this row until the next bind.
                        holder.arrivalsAdapter.setRoutes(routeArrivals)
                        holder.arrivalsAdapter.setDisruptedRoutes(HashMap(selectedRoutes))

                        holder.binding.secondList.isVisible = true
                        // secondList shows only the stop's routes that filterArrivalsByRoute
                        // keeps.
                        holder.routesAdapter.setRouteNumbers(
                            filterArrivalsByRoute(routeArrivals, point.lines))
                        holder.routesAdapter.setDisruptedRoutes(selectedRoutes)

                        // Reassigns the card listener already set above and makes taps on
                        // firstList report the stop too.
                        holder.binding.card.setOnClickListener {
                            clickListener.onBusStopClick(point)
                        }

                        holder.binding.firstList.setOnClickListener {
                            clickListener.onBusStopClick(point)
                        }
                    } else {
                        // An empty arrivals list hides only firstList; secondList keeps what a
                        // previous bind of this holder set.
                        holder.binding.firstList.isVisible = false
                    }
                } ?: run {
                    holder.binding.firstList.isVisible = false
                    holder.binding.secondList.isVisible = false
                }

            }

            else -> {}
        }
    }

    // Route ids starting with "N" are listed after the others.
    private fun sortLineIdsByName(lines: List<Line>?): List<String> {
        // Null ids are dropped and the "N" test ignores case. Each group is sorted on its own
        // before they are joined, so [n29, 7] gives [7, n29] whatever the comparator says.
        val ids = lines.orEmpty().mapNotNull { it.id }
        val nonNums = ids.filterNot { it.startsWith("N", ignoreCase = true) }
        val nums = ids.filter { it.startsWith("N", ignoreCase = true) }
        return nonNums.sortedWith(routeComparator) + nums.sortedWith(routeComparator)
    }

    /**
     * Same split as sortLineIdsByName but sorts with lineSorter directly; used for the route card.
     */
    private fun sortLineIds(lines: List<Line>?): List<String> {
        val ids = lines.orEmpty().mapNotNull { it.id }
        val nonNums = ids.filterNot { it.startsWith("N", ignoreCase = true) }
        val nums = ids.filter { it.startsWith("N", ignoreCase = true) }
        return nonNums.sortedWith(lineSorter) + nums.sortedWith(lineSorter)
    }

    // Keeps the stop's routes that have no entry in the arrivals or an entry without arrivals.
    private fun filterArrivalsByRoute(
        arrivals: List<StopPointRoute>,
        lines: List<Line>?
    ): List<String> {
        // Both sides are uppercased with Locale.ENGLISH so matching ignores case. For example,
        // route "n5" with one "N5" entry whose arrivals are empty is kept. A route whose entries
        // all have arrivals is dropped. Duplicate ids in lines are not removed.
        val lineIds = sortLineIdsByName(lines)
        val unique = lineIds.map { id -> id.uppercase(Locale.ENGLISH) }
        return unique.filter { uniqueId ->
            val idArrivals =
                arrivals.filter { arrival -> arrival.routeId.uppercase(Locale.ENGLISH) == uniqueId }
            idArrivals.isEmpty() || idArrivals.any { arrival -> arrival.arrivals.isEmpty() }
        }
    }

    override fun getItemCount(): Int {
        return stopPoints.size
    }

    /**
     * For example, a null-naptan stop at position 3 gets 2147483651, above any Int hash; two stops
     * sharing a naptan share an id.
     */
    override fun getItemId(position: Int): Long {
        val stopPoint = stopPoints[position]
        return stopPoint.naptan?.hashCode()?.toLong() ?: (Int.MAX_VALUE.toLong() + 1L + position)
    }

    // The first five stops use the arrivals layout unless arrivals are known and all empty.
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val feedItem = stopPoints[position]

        // Fully closed stops take type 3 before the position check, even among the first five.
        if (feedItem.isFullyClosed())
            return 3
        else if ((position < 5)) {
            // Type 0 when there is no entry, no list, or at least one route with arrivals.
            // Position 2 whose routes all have empty arrivals, or an empty list, falls through to
            // type 1, as does position 5 whatever its arrivals.
            val routeArrivals = arrivalsByNaptan[feedItem.naptan]
            if (routeArrivals == null)
                return 0
            if (routeArrivals.busRouteArrives == null) return 0
            if ((routeArrivals.busRouteArrives?.any { it.arrivals.isNotEmpty() } == true) == true)
                return 0
        }
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the list end binds nothing, guarding against binds during a list swap.
        val stopPoint = stopPoints.getOrNull(position) ?: return

        // The holder's class picks the bind method; any other holder class is left unbound.
        when (holder) {
            is BusStopViewHolder -> bindArrivalsStop(holder, stopPoint, arrivalsState)
            is RouteNumbersViewHolder -> bindStopCard(holder, stopPoint)
            is RouteHeaderViewHolder -> bindMinimalStop(holder, stopPoint)
            else -> {}
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // getItemViewType returns only 0, 1 or 3, so the type 4 and fallback holders are never
        // requested by this adapter.
        return when (viewType) {
            in 0..0 -> BusStopViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_bus_stops_arrivals, parent, false))
            in 1..1 -> RouteNumbersViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_bus_stops_routes, parent, false))
            3 -> RouteHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_bus_stop_route_header, parent, false))
            4 -> ArrivalsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_nearby_arrivals, parent, false))
            else -> PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_placeholder, parent, false))
        }
    }

    /**
     * Returning true tells RecyclerView to recycle the holder even while it reports transient
     * state.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return true
    }

    /**
     * Values held by the state field.
     */
    enum class StopsState {
        Loading, BusStops, Error
    }

    /**
     * Values that pick the branch in bindArrivalsStop.
     */
    enum class ArrivalsState {
        Loading, DraraTec, Error
    }
}
