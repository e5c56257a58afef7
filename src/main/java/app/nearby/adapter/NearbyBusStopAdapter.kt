/*
 * Feeds a RecyclerView of nearby bus stops and picks one of three cards for each row: a closed
 * stop, a stop with route numbers and distance, or a stop with live arrivals. The screen pushes
 * state through the set/update methods. Assigning routes, arrivalsByNaptan, routeStyles or
 * arrivalsState rebinds every row, but location changes only show on the next bind.
 * getItemViewType chooses the card, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder's class. Route ids are listed with ids starting with N
 * after all the others, and each group is sorted with routeOrder.
 */
package app.nearby.adapter

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.draratec.BusStopRouteArrivals
import app.core.AccessibilityViewUtils
import app.journey.legs.PlaceholderViewHolder
import app.res.R
import app.ui.NaturalOrderComparator
import app.ui.hideIfEmpty
import java.util.Locale
import uk.gov.valbelix.tflgo.entities.StopPointRoute
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop

class NearbyBusStopAdapter(
    private val nearbyBusStopClickListener: StopClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows across the notifyDataSetChanged calls made by the
        // setters below; getItemId derives each id from the stop's naptanCode.
        setHasStableIds(true)
    }

    interface StopClickListener {
        fun onStopClicked(stop: NearbyBusStop)
    }

    /**
     * There is no custom setter here, so a new location does not refresh bound rows; distances
     * update only when a row is next bound.
     */
    var location: Location? = null

    /**
     * Every assignment rebinds all rows, even when the new list equals the old one, unlike
     * routeStyles and arrivalsState, which compare first.
     */
    var routes: List<NearbyBusStop> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var stopsState: StopsState = StopsState.Loading


    enum class StopsState {
        Loading,
        BusStops,
        Error,
    }

    /**
     * Keyed by a stop's naptanCode. A stop with no entry, or an entry whose busRouteArrives is
     * null, still gets the arrivals card, and in the DraraTec state that card hides both lists.
     */
    var arrivalsByNaptan: Map<String, BusStopRouteArrivals> = emptyMap()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Passed to both nested adapters as disrupted routes. Map equality compares contents, so
     * assigning an equal new map skips the refresh.
     */
    var routeStyles: HashMap<String, Boolean> = hashMapOf()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }
    /**
     * Shared by both night-last sort helpers, directly and through routeSorter.
     */
    private val routeOrder = NaturalOrderComparator()

    /**
     * Unlike location, a change here refreshes the bound rows, as arrivalsByNaptan's setter does.
     */
    var arrivalsState: ArrivalsDisplayState = ArrivalsDisplayState.Loading
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    // The screen sets the adapter's state through these calls; the JVM names keep them apart from
    // the property setters.
    @JvmName("updateLocation")
    fun setLocation(value: Location) {
        location = value
    }

    @JvmName("updateRoutes")
    fun setRoutes(value: List<NearbyBusStop>) {
        routes = value
    }

    @JvmName("updateStopsState")
    fun setStopsState(value: StopsState) {
        stopsState = value
    }

    fun setArrivals(value: Map<String, BusStopRouteArrivals>) {
        arrivalsByNaptan = value
    }

    @JvmName("updateRouteStyles")
    fun setRouteStyles(value: HashMap<String, Boolean>) {
        routeStyles = value
    }

    @JvmName("updateArrivalsState")
    fun setArrivalsState(value: ArrivalsDisplayState) {
        arrivalsState = value
    }

    /**
     * Orders StopPointRoute values by their routeId alone.
     */
    private val routeSorter = Comparator<StopPointRoute> { route, route1 ->
        routeOrder.compare(route.routeId, route1.routeId)
    }

    enum class ArrivalsDisplayState {
        Loading,
        DraraTec,
        Error,
    }

    /**
     * Splits routes into ids that do not start with N, case ignored, followed by ids that do, and
     * sorts each part with routeSorter; for example, 12, N29, 3 and n5 give 12 and 3 in
     * routeOrder, then N29 and n5 in routeOrder.
     */
    private fun sortRoutesNightLast(list: List<StopPointRoute>): List<StopPointRoute> =
        list.filterNot { it.routeId.startsWith("N", ignoreCase = true) }
            .sortedWith(routeSorter) +
                list.filter { it.routeId.startsWith("N", ignoreCase = true) }
                    .sortedWith(routeSorter)

    /**
     * Applies the same night-last split as sortRoutesNightLast to bare route id strings, and is
     * used for a stop's own route list.
     */
    private fun sortRouteIdsNightLast(list: List<String>): List<String> =
        list.filterNot { it.startsWith("N", ignoreCase = true) }
            .sortedWith(routeOrder) +
                list.filter { it.startsWith("N", ignoreCase = true) }
                    .sortedWith(routeOrder)

    /**
     * Keeps, in night-last order, only the routes that have no arrivals, and uppercases each id's
     * first character in the default locale, so n5 becomes N5; these labels fill the secondary
     * list beside the arrivals.
     */
    private fun toEmptyArrivalLabels(list: List<StopPointRoute>): List<String> =
        sortRoutesNightLast(list)
            .filter { it.arrivals.isEmpty() }
            .map { it.routeId.capitalize(Locale.getDefault()) }

    companion object {
        // Only stops before this position may be shown with live arrivals
        private const val previewLimit = 5

        private const val VIEW_TYPE_FEATURED_ARRIVALS = 0
        private const val VIEW_TYPE_FEATURED_ROUTE_NUMBERS = 1
        private const val VIEW_TYPE_FEATURED_CLOSED = 3
        private const val VIEW_TYPE_ARRIVALS_COMPACT = 4
    }

    override fun getItemCount(): Int = routes.size
    /**
     * The id is the hash of naptanCode widened to Long.
     */
    override fun getItemId(position: Int): Long = routes[position].naptanCode.hashCode().toLong()
    /**
     * Checks run in order. A fully closed stop gets the closed card at any position. Rows at
     * position 5 or beyond get route numbers. Earlier rows get the arrivals card unless every
     * route at that stop has empty arrivals. For example, position 2 with three routes and no
     * arrivals gets route numbers, and position 7 always gets route numbers.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val stop = routes[position]
        if (stop.isFullyClosed()) return VIEW_TYPE_FEATURED_CLOSED

        if (position >= previewLimit) {
            return VIEW_TYPE_FEATURED_ROUTE_NUMBERS
        }

        val arrivals = arrivalsByNaptan[stop.naptanCode] ?: return VIEW_TYPE_FEATURED_ARRIVALS
        val stopRoutes = arrivals.busRouteArrives ?: return VIEW_TYPE_FEATURED_ARRIVALS
        val hasImmediateArrivals = stopRoutes.any { it.arrivals.isNotEmpty() }

        return if (hasImmediateArrivals) VIEW_TYPE_FEATURED_ARRIVALS
        else VIEW_TYPE_FEATURED_ROUTE_NUMBERS
    }

    /**
     * Returning true tells RecyclerView to recycle the holder even when its views still hold
     * transient state.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = true

    /**
     * Binds a closed stop's card: header, role and click handling, with no distance and no route
     * list.
     */
    private fun bindStopCard(holder: RouteHeaderViewHolder, stop: NearbyBusStop) {
        val context = holder.itemView.context
        AccessibilityViewUtils.setRole(
            holder.binding.cardView,
            context.resources.getString(R.string.aspect_nearby_bus_stop)
        )


        holder.binding.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bus_stop))
        holder.binding.titleText.text = stop.name
        holder.binding.firstText.text = stop.stopId
        // The spoken header gets the stop id, the name, towards or an empty string, and an empty
        // route description.
        holder.binding.firstText.contentDescription = context.resources.getString(
            R.string.aspect_nearby_header, stop.stopId,
            stop.name,
            stop.towards ?: "",
            ""
        )

        holder.binding.secondText.text = stop.towards

        // This runs after the texts are set, so it checks the values from this bind rather than
        // those left by a recycled holder.
        holder.binding.titleText.hideIfEmpty()
        holder.binding.secondText.hideIfEmpty()

        holder.binding.cardView.setOnClickListener {
            nearbyBusStopClickListener.onStopClicked(stop)
        }
    }

    /**
     * Binds the route-numbers card with distance, route numbers and a spoken header that lists the
     * routes.
     */
    private fun bindStopWithDistance(holder: RouteNumbersViewHolder, stop: NearbyBusStop) {
        val context = holder.itemView.context
        AccessibilityViewUtils.setRole(
            holder.binding.cardView,
            context.resources.getString(R.string.aspect_nearby_bus_stop)
        )


        holder.binding.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bus_stop))
        holder.binding.titleView.text = stop.name
        holder.binding.statusView.text = stop.stopId
        holder.binding.subtitleView.text = stop.towards
        holder.binding.cardView.setOnClickListener {
            nearbyBusStopClickListener.onStopClicked(stop)
        }

        // The copy into a local lets the compiler smart-cast the mutable property to non-null.
        val currentLocation = location
        if (currentLocation != null) {
            // Built lazily once, then reused by both distanceTo calls below; distanceTo gives the
            // distance in metres.
            val stopLocation by lazy {
                Location("")
                    .apply {
                        latitude = stop.latitude
                        longitude = stop.longitude
                    }
            }

            holder.binding.durationView.visibility = View.VISIBLE
            holder.binding.durationView.text = context.resources.getString(
                R.string.aspect_nearby_distance,
                currentLocation.distanceTo(stopLocation)
            )
            holder.binding.durationView.contentDescription = context.resources.getString(
                R.string.aspect_nearby_accessibility_way,
                currentLocation.distanceTo(stopLocation)
            )
        }
        // INVISIBLE keeps the view's space in the layout. Reset on every bind so a recycled holder
        // does not show a distance from an earlier stop.
        if (currentLocation == null) {
            holder.binding.durationView.visibility = View.INVISIBLE

        }
        val routeDescription: String
        // The spoken route list is read back from the route adapter and joined with ", ", so
        // numbers 3 and 12 give "Route 3, Route 12".
        if (stop.routes.isNotEmpty()) {
            holder.routeAdapter.setRouteNumbers(sortRouteIdsNightLast(stop.routes))
            holder.routeAdapter.setDisruptedRoutes(routeStyles)
            routeDescription = holder.routeAdapter.getRouteNumbers().joinToString { "Route $it" }

            holder.binding.listView.visibility = View.VISIBLE
        } else {

            holder.binding.listView.visibility = View.GONE
            routeDescription = ""
        }
        holder.binding.statusView.contentDescription = context.resources.getString(
            R.string.aspect_nearby_header, stop.stopId,
            stop.name,
            stop.towards ?: "",
            routeDescription
        )


        holder.binding.titleView.hideIfEmpty()
        holder.binding.subtitleView.hideIfEmpty()
    }

    /**
     * Binds the arrivals card. arrivalsState arrives as a parameter, and onBindViewHolder passes
     * the current property value.
     */
    private fun bindArrivalsStop(
        holder: ArrivalsViewHolder,
        stop: NearbyBusStop,
        arrivalsState: ArrivalsDisplayState
    ) {
        val context = holder.itemView.context

        AccessibilityViewUtils.setRole(
            holder.binding.cardView,
            context.resources.getString(R.string.aspect_nearby_bus_stop)
        )


        holder.binding.titleView.text = stop.name

        holder.binding.statusView.text = stop.stopId
        // Unlike the other cards, this header description leaves both towards and routes empty.
        holder.binding.statusView.contentDescription =
            holder.itemView.context.resources.getString(
                R.string.aspect_nearby_header, stop.stopId,
                stop.name,
                "",
                ""
            )
        holder.binding.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bus_stop))

        holder.binding.cardView.setOnClickListener {
            nearbyBusStopClickListener.onStopClicked(stop)
        }
        val currentLocation = location
        if (currentLocation != null) {
            val stopLocation by lazy {
                Location("")
                    .apply {
                        latitude = stop.latitude
                        longitude = stop.longitude
                    }
            }

            // On this card the distance goes in subtitleView rather than a separate duration view.
            holder.binding.subtitleView.visibility = View.VISIBLE
            holder.binding.subtitleView.text = context.resources.getString(
                R.string.aspect_nearby_distance,
                currentLocation.distanceTo(stopLocation)
            )
            holder.binding.subtitleView.contentDescription = context.resources.getString(
                R.string.aspect_nearby_accessibility_way,
                currentLocation.distanceTo(stopLocation)
            )
        }
        if (currentLocation == null) {
            holder.binding.subtitleView.visibility = View.INVISIBLE

        }

        // DraraTec shows data from arrivalsByNaptan, Error hides both lists, and Loading shows the
        // compose loading content instead.
        when (arrivalsState) {
            ArrivalsDisplayState.DraraTec -> {
                // Hides the compose loading view that the Loading branch shows.
                AccessibilityViewUtils.hide(holder.binding.composeView)

                val routes =
                    arrivalsByNaptan[stop.naptanCode]?.busRouteArrives
                if (routes != null) {
                    if (routes.isNotEmpty()) {
                        holder.binding.primaryList.visibility = View.VISIBLE
                        // The primary list gets every route in map order, while the secondary list
                        // gets only the labels of routes without arrivals.
                        holder.stopAdapter.setRoutes(routes)
                        holder.stopAdapter.setDisruptedRoutes(routeStyles)

                        holder.binding.secondaryList.visibility = View.VISIBLE

                        holder.routeAdapter.setRouteNumbers(toEmptyArrivalLabels(routes))
                        holder.routeAdapter.setDisruptedRoutes(routeStyles)

                        holder.binding.cardView.setOnClickListener {
                            nearbyBusStopClickListener.onStopClicked(stop)
                        }

                        // Taps on the nested list open the stop too, just as taps on the card do.
                        holder.binding.primaryList.setOnClickListener {
                            nearbyBusStopClickListener.onStopClicked(stop)
                        }
                    } else {
                        holder.binding.primaryList.visibility = View.GONE
                    }
                } else {
                    // With no route data for this stop, both lists are hidden.
                    holder.binding.primaryList.visibility = View.GONE
                    holder.binding.secondaryList.visibility = View.GONE
                }
            }

            ArrivalsDisplayState.Error -> {
                AccessibilityViewUtils.hide(holder.binding.composeView)
                holder.binding.primaryList.visibility = View.GONE
                holder.binding.secondaryList.visibility = View.GONE
            }

            ArrivalsDisplayState.Loading -> {
                // The content is set again on every Loading bind, so a recycled holder always
                // shows the loading composable.
                holder.binding.composeView.setContent {
                    NearbyComposables.syraRioContent()
                }

                AccessibilityViewUtils.show(holder.binding.composeView)

                // The lists are hidden while loading so stale arrivals from a recycled holder are
                // not shown beside the loading view.
                holder.binding.primaryList.visibility = View.GONE
                holder.binding.secondaryList.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // getOrNull skips positions past the end of routes, which can happen if the list shrinks
        // before a pending bind runs.
        val stop = routes.getOrNull(position) ?: return

        // Holders of any other class, such as the placeholder, are left unbound.
        when (holder) {
            is ArrivalsViewHolder -> bindArrivalsStop(holder, stop, arrivalsState)
            is RouteNumbersViewHolder -> bindStopWithDistance(holder, stop)
            is RouteHeaderViewHolder -> bindStopCard(holder, stop)

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {


        // Each view type maps to its own layout. Any value not listed here, including 2, gets the
        // placeholder holder.
        return when (viewType) {
            VIEW_TYPE_FEATURED_ROUTE_NUMBERS -> {
                // attachToRoot is false because RecyclerView attaches the item view itself; parent
                // is passed so the layout params are resolved.
                val rootView = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_nearby_stop_card,
                    parent,
                    false
                )
                RouteNumbersViewHolder(rootView)
            }

            VIEW_TYPE_FEATURED_CLOSED -> {
                val rootView = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_nearby_bus_stop_closed,
                    parent,
                    false
                )
                RouteHeaderViewHolder(rootView)
            }

            VIEW_TYPE_FEATURED_ARRIVALS -> {
                val rootView = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_nearby_arrivals,
                    parent,
                    false
                )
                ArrivalsViewHolder(rootView)
            }

            VIEW_TYPE_ARRIVALS_COMPACT -> {
                val rootView = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_nearby_arrivals_compact,
                    parent,
                    false
                )
                ArrivalsViewHolder(rootView)
            }

            else -> {
                val rootView = LayoutInflater.from(parent.context).inflate(
                    R.layout.view_placeholder,
                    parent,
                    false
                )
                PlaceholderViewHolder(rootView)
            }
        }
    }
}
