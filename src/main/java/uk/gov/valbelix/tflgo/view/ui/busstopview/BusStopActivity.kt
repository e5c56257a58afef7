/*
 * Shows one bus stop: its name and code, a horizontal route picker, a filtered list of arrivals, a
 * small map with the stop marker and the user's distance, and a banner for a closed stop or route
 * disruptions. onCreate reads the stop and selected route from saved state or the intent, then
 * builds the header, route adapter, arrivals list, map, listeners and observers before it starts
 * the loads, because the observers need both adapters already in place. Three view models report
 * back through LiveData: arrivals fill the list and supply route labels when the stop arrived with
 * none; disruption data marks routes and picks the panel style; stop updates can switch to the
 * closed-stop warning. busStopScreenState is shared by all of these, and once it is WarningStyle,
 * arrival updates only refresh the live button and disruption results keep the warning.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.location.Location
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertDialogs.showErrorDialog
import app.analytics.event.BusJalteVioViewEvent
import app.analytics.event.BusStopViewEvent
import app.busstop.map.JourneyLocationView
import app.core.AccessibilityViewUtils
import app.featureflags.FlagPair
import app.linestatus.colors.isEmptyArrival
import app.linestatus.colors.isSlLine
import app.linestatus.colors.select
import app.core.HelpLinkOpener
import location.LocationStatus
import app.marker.MapOverlayTypes
import app.res.R
import app.resources.DrawableRes
import app.resources.StringRes
import app.review.ReviewPrompter
import app.ui.NaturalOrderComparator
import app.ui.binding.MapHomeBinding
import arrivals.BusStopArrivalAdapter
import arrivals.BusStopArrivalViewHolder
import arrivals.RouteListAdapter
import bottomsheet.ActivityNavigator
import bottomsheet.AnnouncementBottomSheetFragment
import bottomsheet.AnnouncementBottomSheetListener
import bottomsheet.AnnouncementType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import ui.touch.setRelativeDrawables
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.model.AnnouncementProperties
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingLinearLayoutManager
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import uk.gov.valbelix.tflgo.view.ui.map.AnnouncementViewModel
import java.util.Date
import javax.inject.Inject

/**
 * Implements AnnouncementBottomSheetListener so the announcement sheet opened by showAnnouncement
 * can call back into onItemInserted.
 */
class BusStopActivity : BusStopActivityInjectionBase(), AnnouncementBottomSheetListener {

    private val disruptionsViewModel: BusStopDisruptionsViewModel by viewModels()
    private val announcementViewModel: AnnouncementViewModel by viewModels()
    /**
     * All three view models are scoped to this activity and survive configuration changes, so
     * flags such as busStopViewModel.visible outlive a rotation while the fields below do not.
     */
    private val busStopViewModel: BusStopViewModel by viewModels()
    private lateinit var busStopArrivalAdapter: BusStopArrivalAdapter
    private lateinit var busStopRoutesAdapter: RouteListAdapter
    /**
     * Set in onCreate before any setup runs; replaced later when arrivals supply routes for a stop
     * that had none, and whenever the disruptions view model emits a stop.
     */
    private lateinit var nearbyBusStop: NearbyBusStop
    private lateinit var liveButton: JourneyLocationView
    private lateinit var binding: MapHomeBinding
    /**
     * Null until restored, passed in, or defaulted by findSelectedRouteIndex; it may hold the
     * localized "all routes" label rather than a route number.
     */
    private var selectedRoute: String? = null
    /**
     * Assigned only by the disruption observer, so every reader checks isInitialized first and
     * treats missing data as "no disruption".
     */
    private lateinit var routeDisruptionViewState: DisruptionsState.Data
    /**
     * Taken from the latest Data arrivals state; stays null until the first one arrives, and is
     * handed to the live button and to the arrival detail screen.
     */
    private var lastUpdated: Date? = null
    /**
     * Changed only through updateScreenState, which ignores a value equal to the current one, so
     * the initial DefaultStyle is never re-applied on its own.
     */
    private var busStopScreenState: PanelStyle = PanelStyle.DefaultStyle

    @Inject
    lateinit var appReviewUtil: ReviewPrompter

    @Inject
    lateinit var flagPair: FlagPair

    /**
     * Every stop route gets an uppercased key, and matching is case-insensitive. Example: routes
     * ["n5","12"] with one disruption named "N5" give {"N5"=true, "12"=false}; before any
     * disruption data arrives, every value is false.
     */
    private fun buildRouteDisruptionMap(): HashMap<String, Boolean> {
        val routeDisruptionMap = HashMap<String, Boolean>()
        nearbyBusStop.routes.forEach {
            val uppercaseRoute = it.uppercase()
            val disruption = ::routeDisruptionViewState.isInitialized &&
                routeDisruptionViewState.disruptions.any { disruption ->
                    disruption.lineName.uppercase() == it.uppercase()
                }
            routeDisruptionMap[uppercaseRoute] = disruption
        }

        return routeDisruptionMap
    }

    /**
     * The saved bundle wins over the intent; if the bundle exists but lacks the key, the let
     * yields null and the intent is read instead. Android 13 and later use the typed
     * getSerializable overloads. The activity must receive EXTRA_NEARBY_BUS_STOP, or the final
     * cast fails.
     */
    private fun readNearbyStop(intent: Intent, savedInstanceState: Bundle?): NearbyBusStop {
        return (
            savedInstanceState?.let { bundle ->
                if (SDK_INT >= TIRAMISU) {
                    bundle.getSerializable("EXTRA_NEARBY_BUS_STOP", NearbyBusStop::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable("EXTRA_NEARBY_BUS_STOP") as? NearbyBusStop
                }
            } ?: run {
                if (SDK_INT >= TIRAMISU) {
                    intent.getSerializableExtra(
                        "EXTRA_NEARBY_BUS_STOP",
                        NearbyBusStop::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra("EXTRA_NEARBY_BUS_STOP") as? NearbyBusStop
                }
            }
            ) as NearbyBusStop
    }

    /**
     * Reads the saved bundle with getSerializable, matching how onSaveInstanceState writes it, and
     * otherwise falls back to a plain string extra; yields null when neither source holds a route.
     */
    private fun readSelectedRoute(intent: Intent?, savedInstanceState: Bundle?): String? {
        return (
            savedInstanceState?.let { bundle ->
                if (SDK_INT >= TIRAMISU) {
                    bundle.getSerializable(
                        "EXTRA_SELECTED_BUS_ROUTE",
                        String::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getSerializable("EXTRA_SELECTED_BUS_ROUTE") as? String
                }
            }
            ) ?: run {
            intent?.let {
                it.getStringExtra("EXTRA_SELECTED_BUS_ROUTE")
            }
        }
    }

    /**
     * The single-route list is used only when asked for and a route is set. Example: selectedRoute
     * "12" and true gives ["12"]; false, or a null selectedRoute, gives all stop routes in their
     * original case and order.
     */
    private fun buildRouteList(selectedRouteOnly: Boolean): ArrayList<String> {
        return ArrayList<String>().apply {
            if (selectedRouteOnly && selectedRoute != null) {
                add(selectedRoute!!)
            } else {
                addAll(nearbyBusStop.routes)
            }
        }
    }

    /**
     * Matching is an exact string match against the adapter's labels, which are uppercased and may
     * start with the all-routes label, so an unmatched or lowercase selection falls back to
     * position 0. When nothing is selected, it also sets selectedRoute to the first label, or null
     * if the list is empty.
     */
    private fun findSelectedRouteIndex(): Int {
        return selectedRoute?.let { route ->
            val index = busStopRoutesAdapter.routes.indexOf(route)
            if (index >= 0) {
                index
            } else {
                0
            }
        } ?: run {
            selectedRoute = busStopRoutesAdapter.routes.getOrNull(0)
            0
        }
    }

    /**
     * Only acts while the adapter is not expanded, and marks it expanded first. The all-routes
     * label clears the view model's route filter; any other label sets it. The route banner is
     * redrawn only in ActiveStyle, so a closed-stop warning is left alone.
     */
    private fun onRouteSelected(route: String) {
        if (!busStopRoutesAdapter.isExpanded) {
            busStopRoutesAdapter.isExpanded = true
            if (isAllRoutes(route)) {
                busStopViewModel.clearRouteNumber()
            } else {
                busStopViewModel.setRouteNumber(route)
            }
            if (busStopScreenState == PanelStyle.ActiveStyle) {
                showRouteDisruptionBanner()
            }
        }
    }

    /**
     * Compares against the localized label that sortRouteLabelsList puts first; null is never "all
     * routes".
     */
    private fun isAllRoutes(selectedRoute: String?) =
        selectedRoute == getString(R.string.all_routes)

    /**
     * The style's height and width values are used as colour resource ids and radius as a string
     * resource id, and bold controls visibility. SRC_ATOP tints the existing background drawable
     * rather than replacing it.
     */
    private fun renderState(state: BusStopStyle) {
        binding.headingText.setTextColor(getColor(state.height))
        binding.headingText.background.setColorFilter(
            PorterDuffColorFilter(
                getColor(state.width),
                PorterDuff.Mode.SRC_ATOP
            )
        )
        binding.headingText.text = getString(state.radius)
        binding.headingText.visibility = if (state.bold) View.VISIBLE else View.GONE
    }

    private fun updateScreenState(value: PanelStyle) {
        // Skipping equal values stops the banner from being rebuilt each time disruption data
        // repeats the same style.
        if (busStopScreenState == value) return
        busStopScreenState = value
        applyScreenStateTo(value)
    }

    /**
     * DefaultStyle and InactiveStyle both hide the banner; WarningStyle shows the closed-stop
     * banner; ActiveStyle shows the route disruption banner, which may itself hide the view for a
     * route with no disruption.
     */
    private fun applyScreenStateTo(busStopScreenState: PanelStyle) {
        if (busStopScreenState == PanelStyle.DefaultStyle) {
            binding.descriptionText.visibility = View.GONE
        } else if (busStopScreenState == PanelStyle.WarningStyle) {
            showDisruptionBanner()
        } else if (busStopScreenState == PanelStyle.ActiveStyle) {
            showRouteDisruptionBanner()
        } else if (busStopScreenState == PanelStyle.InactiveStyle) {
            binding.descriptionText.visibility = View.GONE
        }
    }

    private fun setupArrivalsList() {
        busStopArrivalAdapter =
            BusStopArrivalAdapter(
                object : BusStopArrivalViewHolder.OnArrivalClickListener {
                    override fun onArrivalClick(
                        routeNumberArrivalPair: Pair<String, BusStopArrival>,
                        arrivalCancelled: Boolean,
                    ) {
                        // Tapping an arrival opens its detail screen with the stop name and the
                        // lastUpdated value held at the moment of the tap.
                        val (routeNumber, arrival) = routeNumberArrivalPair
                        ActivityNavigator.startBusCaldeFen(
                            this@BusStopActivity,
                            routeNumber,
                            arrival,
                            nearbyBusStop.name,
                            lastUpdated,
                            arrivalCancelled,
                        )
                    }
                }
            )

        binding.itemsList.adapter = busStopArrivalAdapter
        binding.itemsList.layoutManager = createNonScrollingLinearLayoutManager(this)

        // Runs once before the first draw. canScrollVertically(-1) is false when the scroll view
        // is at the top, so the motion layout snaps to its start state, otherwise to its end
        // state; the 1 ms duration makes the jump effectively instant.
        binding.contentLayout.doOnPreDraw {
            if (!binding.nestedScrollView.canScrollVertically(-1)) {
                binding.motionLayout.setTransitionDuration(1)
                binding.motionLayout.transitionToStart()
            } else {
                binding.motionLayout.setTransitionDuration(1)
                binding.motionLayout.transitionToEnd()
            }
        }
    }

    /**
     * With a stop code, the code is shown and footerContainer is made INVISIBLE so it keeps its
     * space. Without one, the subtitle is hidden, the logo switches to the no-code icon and the
     * footer container is shown.
     */
    private fun bindStopHeader() {
        nearbyBusStop.stopId.takeIf { !it.isNullOrEmpty() }?.let {
            binding.subtitleText.contentDescription = resources.getString(R.string.bus_stop_code, it)
            binding.subtitleText.text = nearbyBusStop.stopId
            binding.subtitleText.visibility = View.VISIBLE
            binding.footerContainer.visibility = View.INVISIBLE
        } ?: run {
            binding.subtitleText.visibility = View.INVISIBLE
            binding.logoImage.setImageResource(R.drawable.ic_bus_stop_no_code)
            binding.footerContainer.visibility = View.VISIBLE
        }

        binding.titleText.text = nearbyBusStop.name

        AccessibilityViewUtils.setHeading(binding.titleText)

        val towards = nearbyBusStop.towards
        // A null or blank "towards" value removes the footer text with GONE, so it takes no space.
        if (!towards.isNullOrBlank()) {
            binding.footerText.visibility = View.VISIBLE
            binding.footerText.text = getString(R.string.towards, nearbyBusStop.towards)
        } else {
            binding.footerText.visibility = View.GONE
        }
    }

    /**
     * Labels are uppercased before sorting, so selection matching and disruption keys share one
     * case. The selected position must be computed after routes are assigned, because
     * findSelectedRouteIndex reads adapter.routes. The listener is set last, and the arrivals
     * observer later calls it directly.
     */
    private fun setupRouteAdapter() {
        busStopRoutesAdapter = RouteListAdapter()

        busStopRoutesAdapter.routes = nearbyBusStop.routes.map { it.uppercase() }
            .sortRouteLabelsList()

        busStopRoutesAdapter.selectedPosition = findSelectedRouteIndex()

        binding.departuresList.adapter = busStopRoutesAdapter
        binding.departuresList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false,
        )

        busStopRoutesAdapter.listener =
            RouteListAdapter.OnRouteClickListener { route, position ->
                selectedRoute = route
                busStopRoutesAdapter.selectedPosition = position
                onRouteSelected(route)
            }
    }

    private fun setupMap() {
        // The layout must host a SupportMapFragment at R.id.map, or this cast fails.
        val supportMapFragment =
            supportFragmentManager.findFragmentById(
                R.id.map
            ) as SupportMapFragment
        val latLng = LatLng(nearbyBusStop.latitude, nearbyBusStop.longitude)

        // Everything below waits for the map, so the expand button and map touches do nothing
        // until the map is ready.
        supportMapFragment.getMapAsync { googleMap: GoogleMap ->
            val mapOverlayType =
                if (nearbyBusStop.isFullyClosed()) {
                    MapOverlayTypes.Marker(MapOverlayTypes.Marker.Type.BUS_CLOSED)
                } else {
                    MapOverlayTypes.Marker(MapOverlayTypes.Marker.Type.BUS)
                }

            // A touch anywhere on the map wrapper is forwarded as a click on the expand button, so
            // both paths open the same street map.
            binding.mapWrapper.setTouchableListener {
                binding.overlaySection.expandMapButton.performClick()
            }
            binding.mapWrapper.contentDescription = getString(R.string.map_content_description)
            AccessibilityViewUtils.setRole(binding.mapWrapper, getString(R.string.role_button))

            binding.overlaySection.expandMapButton.setOnClickListener {
                onDirectionsClicked(latLng, supportMapFragment, it)
            }
            binding.overlaySection.expandMapButton.contentDescription = getString(R.string.expand_map_description)
            AccessibilityViewUtils.setRole(binding.overlaySection.expandMapButton, getString(R.string.role_button))

            googleMap.addMarker(mapOverlayType.toMarkerOptions(this, latLng))
            // Centres the camera on the stop at zoom 18 without animation.
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    18f
                )
            )
            // These settings turn off rotation, tilt, the indoor level picker, the my-location
            // button and the map toolbar, leaving the map as a fixed preview.
            googleMap.getUiSettings().setRotateGesturesEnabled(false)
            googleMap.getUiSettings().setTiltGesturesEnabled(false)
            googleMap.getUiSettings().setIndoorLevelPickerEnabled(false)
            googleMap.getUiSettings().setMyLocationButtonEnabled(false)
            googleMap.getUiSettings().setMapToolbarEnabled(false)

            // The distance is shown only while location is active. A null LiveData from
            // loadLocationStops means no observer is attached and the distance text keeps its
            // layout state.
            if (busStopViewModel.isLocationActive()) {
                googleMap.setMyLocationEnabled(true)
                busStopViewModel.loadLocationStops()?.observe(this) { locationUpdate ->
                    if (locationUpdate.status == LocationStatus.Found) {
                        val stopLocation =
                            Location("").apply {
                                latitude = nearbyBusStop.latitude
                                longitude = nearbyBusStop.longitude
                            }
                        val distance = locationUpdate.location?.distanceTo(stopLocation)
                        distance?.let { distanceInMeters ->
                            if (distanceInMeters <= 500) {
                                binding.stopNameText.text =
                                    getString(R.string.metres, distanceInMeters)
                            } else {
                                // metres to miles
                                val distanceInMiles = distanceInMeters * 0.0006213712f
                                binding.stopNameText.text =
                                    getString(R.string.miles, distanceInMiles)
                            }
                            binding.stopNameText.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the space the distance text would use.
                binding.stopNameText.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Reachable only from the expand button listener set in the map callback, when the fragment's
     * view already exists for requireView. A null name or stop code becomes empty, and the street
     * map is limited to bus mode.
     */
    private fun onDirectionsClicked(latLng: LatLng, supportMapFragment: SupportMapFragment, v: View) {
        val view = supportMapFragment.requireView()
        val stopName = nearbyBusStop.name.orEmpty()
        val closed = nearbyBusStop.isFullyClosed()
        val stopId = nearbyBusStop.stopId.orEmpty()

        ActivityNavigator.startStopStreetMap(
            this@BusStopActivity,
            latLng,
            view,
            stopName,
            closed,
            stopId,
            listOf(TransportMode.BUS),
        )
    }

    /**
     * Must run after setupRouteAdapter and setupArrivalsList, because these observers use both
     * lateinit adapters and liveButton.
     */
    private fun observeViewModels() {
        busStopViewModel
            .filteredArrivals
            .observe(
                this
            ) { busStopViewState ->
                if (busStopScreenState != PanelStyle.WarningStyle) {
                    when (busStopViewState) {
                        is BusStopViewState.Data -> {
                            lastUpdated = busStopViewState.lastUpdated

                            // A stop that arrived without routes gets them from the arrivals
                            // instead. Example: arrival routes "12", "12", "n5" give ["12","N5"].
                            // The stop is rebuilt with those routes, which fills the route picker,
                            // reloads disruptions and logs the view event once, because the routes
                            // are no longer empty on later updates.
                            if (nearbyBusStop.routes.isEmpty()) {
                                val arrivalsList: List<String> =
                                    busStopViewState.routes.map {
                                        it.first
                                    }
                                val distinctRoutes =
                                    arrivalsList.map { it.uppercase() }.distinct()

                                nearbyBusStop =
                                    NearbyBusStop(
                                        nearbyBusStop.naptanCode,
                                        nearbyBusStop.name,
                                        nearbyBusStop.stopId,
                                        distinctRoutes,
                                        nearbyBusStop.latitude,
                                        nearbyBusStop.longitude,
                                        nearbyBusStop.towards,
                                    )

                                busStopRoutesAdapter.routes =
                                    distinctRoutes.sortRouteLabelsList()
                                val routeIndex = findSelectedRouteIndex()
                                // Re-sends the selection through the click listener so it takes
                                // the same path as a user tap, including the view model route
                                // filter.
                                selectedRoute?.let { route ->
                                    busStopRoutesAdapter.listener?.onRouteClick(
                                        route,
                                        routeIndex,
                                    )
                                }
                                disruptionsViewModel.loadStopDisruptions(
                                    nearbyBusStop,
                                    buildRouteList(false),
                                )
                                analyticsUtil.logEvent(
                                    BusStopViewEvent(
                                        nearbyBusStop.name,
                                        nearbyBusStop.stopId.orEmpty(),
                                        nearbyBusStop.routes.toString(),
                                        nearbyBusStop.routes.any { it.isSlLine() },
                                    ),
                                )
                            }

                            // An arrival is kept when either side's stopId is null or the two
                            // match; arrivals for other stop codes and empty arrivals are dropped.
                            busStopArrivalAdapter.items =
                                busStopViewState.routes.filter {
                                    val stopId = it.second.stopId
                                    stopId == null ||
                                        nearbyBusStop.stopId == null ||
                                        stopId == nearbyBusStop.stopId
                                }
                                    .filter { !it.second.isEmptyArrival() }

                            renderState(busStopViewState.eventPanelState)
                            refreshLiveButton()
                        }

                        is BusStopViewState.Loading -> {
                            // nothing to show while loading
                        }

                        else -> {
                            // Any state that is neither Data nor Loading is treated as ErrorState;
                            // another subtype would make this cast fail.
                            val errorState = busStopViewState as BusStopViewState.ErrorState
                            updateLiveButton()
                            renderState(errorState.errorPanelState)
                        }
                    }
                } else {
                    refreshLiveButton()
                }
            }

        // Reacts only to whole-list onChanged notifications. An empty list, or one made only of
        // empty arrivals, shows the event panel style of the current Data state if there is one;
        // every other case renders FlatStyle.
        busStopArrivalAdapter.registerAdapterDataObserver(
            object :
                RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    if (busStopScreenState != PanelStyle.WarningStyle) {
                        val arrivalViewState = busStopViewModel.filteredArrivals.value

                        val dataList = busStopArrivalAdapter.items

                        if (dataList.isEmpty() || dataList.all { it.second.isEmptyArrival() }) {
                            if (arrivalViewState is BusStopViewState.Data) {
                                renderState(arrivalViewState.eventPanelState)
                                return
                            }
                        }
                        renderState(BusStopStyle.FlatStyle)
                    }
                }
            },
        )

        // Losing the connection switches the live button to the last update time; a null status is
        // ignored.
        getLiveStatus().observe(this) { connected ->
            connected?.let {
                if (!connected) {
                    liveButton.showDate(lastUpdated)
                }
            }
        }

        // Non-Data states are ignored, so a failed load keeps the previous disruption data. Both
        // adapters get their own map built from the same state, and a warning stays a warning;
        // otherwise any disruption gives ActiveStyle and none gives InactiveStyle.
        disruptionsViewModel.caldeFenLiveData.observe(this) { state ->
            if (state !is DisruptionsState.Data) {
                return@observe
            }
            routeDisruptionViewState = state
            busStopRoutesAdapter.checkedRoutes = buildRouteDisruptionMap()
            busStopArrivalAdapter.checkedRoutes = buildRouteDisruptionMap()
            val screenState =
                if (busStopScreenState == PanelStyle.WarningStyle) {
                    PanelStyle.WarningStyle
                } else if (state.disruptions.isNotEmpty()) {
                    PanelStyle.ActiveStyle
                } else {
                    PanelStyle.InactiveStyle
                }
            updateScreenState(screenState)
            refreshLiveButton()
        }

        // The emitted stop must be non-null, or !! throws. It replaces the current stop, and full
        // closure forces WarningStyle; a stop that is not closed leaves the current style
        // unchanged.
        disruptionsViewModel.stopDisruptionsLiveData.observe(this) { stop ->
            nearbyBusStop = stop!!
            if (stop.isFullyClosed()) {
                updateScreenState(PanelStyle.WarningStyle)
            }
        }
    }

    private fun setupClickListeners() {
        binding.topAppBarButton.setOnClickListener(
            object :
                TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    onBackPressed()
                }
            }
        )
        // finishAffinity closes this activity and every activity below it in the task with the
        // same affinity, unlike the top bar button, which only goes back.
        binding.backButton.setOnClickListener(
            object :
                TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    finishAffinity()
                }
            }
        )

        // When offline, only an error dialog is shown and nothing reloads; when online, the button
        // is cleared and disruptions and arrivals are both reloaded for the current stop.
        liveButton.setClickListener {
            if (!isConnected2()) {
                showErrorDialog(
                    this,
                    getString(R.string.error_loading_data_title),
                    getString(R.string.error_loading_data_msg),
                )
            } else {
                liveButton.showEmpty()
                disruptionsViewModel.loadStopDisruptions(nearbyBusStop, buildRouteList(false))
                busStopViewModel.loadArrivals(nearbyBusStop)
            }
        }

        binding.lineNameText.run {
            setOnClickListener { view ->
                onShareClicked(view)
            }
        }

        // The banner text opens the disruption list for the selected route or for all routes.
        binding.descriptionText.run {
            setOnClickListener { view ->
                onFilterClicked(view)
            }
        }
    }

    private fun onShareClicked(view: View) {
        ActivityNavigator.sendSupportEmail(
            this
        )
    }

    /**
     * A specific route gives a one-item list. "All routes" makes selected false and sends every
     * route; a null selection makes selected true, but buildRouteList then falls back to all
     * routes as well.
     */
    private fun onFilterClicked(view: View) {
        val selected = !isAllRoutes(selectedRoute)
        ActivityNavigator.startBusStopDisruptions(this, buildRouteList(selected), nearbyBusStop)
    }

    /**
     * Applies the closed-stop look. The content description is the banner text plus the plus_space
     * string, and the banner action label is attached for accessibility services.
     */
    private fun showDisruptionBanner() {
        binding.descriptionText.visibility = View.VISIBLE
        binding.descriptionText.text = getString(R.string.stop_closed_banner)
        binding.descriptionText.setRelativeDrawables(
            start = R.drawable.ic_closed_start,
            end = R.drawable.ic_closed_end,
        )
        binding.descriptionText.background = ContextCompat.getDrawable(
            this,
            R.drawable.bg_closed_banner,
        )
        binding.descriptionText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white,
            ),
        )
        binding.descriptionText.contentDescription =
            "${binding.descriptionText.text}${getString(R.string.plus_space)}"
        AccessibilityViewUtils.setContentDescription(
            binding.descriptionText,
            getString(R.string.banner_action_label)
        )

        refreshLiveButton()
    }

    /**
     * With "all routes" selected, the heading always uses the plural with a count of one, whatever
     * the number of disruptions. For a single route, the banner shows only if a disruption line
     * name matches it case-insensitively; a null selection matches nothing and hides the banner.
     */
    private fun showRouteDisruptionBanner() {
        binding.descriptionText.run {
            setRelativeDrawables(
                start = R.drawable.ic_disruption_start,
                end = R.drawable.ic_disruption_end,
            )
            background = ContextCompat.getDrawable(
                this@BusStopActivity,
                R.drawable.bg_disruption_banner,
            )
            setTextColor(
                ContextCompat.getColor(
                    this@BusStopActivity,
                    R.color.disruption_red,
                ),
            )
        }

        if (isAllRoutes(selectedRoute)) {
            binding.descriptionText.text = resources.getQuantityString(R.plurals.disruption_heading, 1, 1)
            binding.descriptionText.visibility = View.VISIBLE
        } else {
            val hasDisruption =
                ::routeDisruptionViewState.isInitialized &&
                    routeDisruptionViewState.disruptions.any {
                        it.lineName.uppercase() ==
                            selectedRoute?.uppercase()
                    }

            if (hasDisruption) {
                binding.descriptionText.text = getString(R.string.bus_stop_route_disruption_q)
                binding.descriptionText.visibility = View.VISIBLE
            } else {
                binding.descriptionText.visibility = View.GONE
            }
        }

        binding.descriptionText.contentDescription =
            "${binding.descriptionText.text}${getString(R.string.plus_space)}"
        AccessibilityViewUtils.setContentDescription(
            binding.descriptionText,
            getString(R.string.banner_action_label)
        )

        refreshLiveButton()
    }

    /**
     * Used on arrival errors. When offline, only the last update time is shown; when online, the
     * failure is not a connectivity issue, so the date label is shown along with an arrivals error
     * dialog.
     */
    private fun updateLiveButton() {
        if (!isConnected2()) {
            liveButton.showDate(lastUpdated)
        } else {
            liveButton.showDateLabel(lastUpdated)
            showErrorDialog(
                this,
                getString(R.string.arrivals_error_title),
                getString(R.string.arrivals_error_msg),
            )
        }
    }

    /**
     * The custom exit animation is applied after super.finish so that it replaces the default
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit)
    }

    /**
     * Assembles announcement content from string and drawable resources and shows it under a fixed
     * tag. The transaction first removes this new fragment instance, which has not been added yet,
     * and then shows it.
     */
    private fun showAnnouncement() {
        val newTitleAnnouncementText = getString(StringRes.announcement_title)
        val linkToPrivacyText = getString(StringRes.announcement_link_text)
        val urlToCheckInPrivacy = getString(StringRes.announcement_url)
        val imagesToShow = listOf(DrawableRes.announcement_image)
        val imageDescriptions = listOf(urlToCheckInPrivacy)
        val linkToPrivacy = listOf(linkToPrivacyText)
        val getHelpText = getString(StringRes.announcement_get_help)
        val cancelText = getString(StringRes.announcement_cancel)
        val nextText = getString(StringRes.announcement_next)
        val announcementProperties =
            AnnouncementProperties(
                imageResources = imagesToShow,
                titleStrings = imageDescriptions,
                descStrings = linkToPrivacy,
                showPrivacyNotice = false,
                cta1ButtonString = getHelpText,
                cta1ButtonAction = cancelText,
                cta2ButtonString = newTitleAnnouncementText,
                cta2ButtonAction = nextText,
            )
        val announcementBottomSheetFragment =
            AnnouncementBottomSheetFragment.newInstance(announcementProperties)
        announcementBottomSheetFragment.show(
            supportFragmentManager.beginTransaction().remove(announcementBottomSheetFragment),
            "SUPERLOOP_ANNOUNCEMENT"
        )
    }

    /**
     * The id and value from the sheet are ignored; any callback opens the privacy link with the
     * announcement title.
     */
    override fun onItemInserted(id: AnnouncementType, value: Int) {
        val announcementText = getString(StringRes.announcement_title)
        val urlToCheckInPrivacy = getString(StringRes.announcement_url)
        HelpLinkOpener.openPrivacyLink(this, announcementText, urlToCheckInPrivacy)
    }

    // Night routes ("N...") are listed after the others; an "all routes" entry leads when there are several
    private fun List<String>.sortRouteLabelsList(): List<String> {
        // Any label starting with "n" or "N" goes to the second group, and each group is sorted
        // with the same comparator. Example: ["N5","12"] becomes [all-routes label, "12", "N5"]; a
        // single label is returned without the all-routes entry, and an empty list stays empty.
        val comparator = NaturalOrderComparator()
        val nLines = mutableListOf<String>()
        val otherLines = mutableListOf<String>()

        forEach { routeNumber ->
            if (!routeNumber.startsWith("N", true)) {
                otherLines.add(routeNumber)
            } else {
                nLines.add(routeNumber)
            }
        }

        val sortedOtherLines = otherLines.sortedWith(comparator)
        val sortedNLines = nLines.sortedWith(comparator)

        val sortedRoutedLabelsList = sortedOtherLines + sortedNLines

        if (sortedRoutedLabelsList.size > 1) {
            return listOf(getString(R.string.all_routes)) + sortedRoutedLabelsList
        }

        return sortedRoutedLabelsList
    }

    /**
     * On first creation the state is DefaultStyle already, so only a closed stop changes anything
     * here. The view event is logged once per view model lifetime, because the visible flag
     * survives rotation.
     */
    private fun loadInitialData() {
        updateScreenState(
            if (nearbyBusStop.isFullyClosed()) {
                PanelStyle.WarningStyle
            } else {
                PanelStyle.DefaultStyle
            },
        )
        disruptionsViewModel.loadStopDisruptions(nearbyBusStop, buildRouteList(false))
        busStopViewModel.loadArrivals(nearbyBusStop)
        if (!busStopViewModel.visible) {
            analyticsUtil.logEvent(
                BusJalteVioViewEvent(
                    select(
                        busStopScreenState == PanelStyle.WarningStyle,
                        "Disruption reported",
                        "",
                    ),
                ),
            )
            busStopViewModel.visible = true
        }
    }

    /**
     * The order matters: the binding must exist before the header is bound, the stop and
     * liveButton must be set before any setup, and loads start only after the observers are
     * attached. A stop with no routes is logged later by the arrivals observer instead of here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MapHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        nearbyBusStop =
            readNearbyStop(
                intent,
                savedInstanceState,
            )
        selectedRoute =
            readSelectedRoute(
                intent,
                savedInstanceState,
            )
        liveButton = JourneyLocationView(binding.statusSection1)

        bindStopHeader()
        setupRouteAdapter()
        setupArrivalsList()
        setupMap()
        setupClickListeners()
        observeViewModels()
        loadInitialData()

        appReviewUtil.requestReview(this)

        if (nearbyBusStop.routes.isNotEmpty()) {
            val hasSubSurfaceLine = nearbyBusStop.routes.any { it.isSlLine() }
            analyticsUtil.logEvent(
                BusStopViewEvent(
                    nearbyBusStop.name,
                    nearbyBusStop.stopId.orEmpty(),
                    nearbyBusStop.routes.toString(),
                    hasSubSurfaceLine,
                ),
            )
            // The announcement is shown only for stops with at least one route passing isSlLine,
            // and only when the view model reports it is outside the event window; it is dismissed
            // right after being shown.
            if (hasSubSurfaceLine && announcementViewModel.isOutsideEventWindow()) {
                showAnnouncement()
                announcementViewModel.dismissSuperloopAnnouncement()
            }
        }
    }

    /**
     * Writes both values under the same keys that readNearbyStop and readSelectedRoute look for
     * first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("EXTRA_SELECTED_BUS_ROUTE", selectedRoute)
        outState.putSerializable("EXTRA_NEARBY_BUS_STOP", nearbyBusStop)
        super.onSaveInstanceState(outState)
    }

    /**
     * When online, the button shows its placeholder; when offline, it shows lastUpdated, which may
     * be null before any arrivals have arrived.
     */
    private fun refreshLiveButton() {
        if (isConnected2()) {
            liveButton.showPlaceholder()
        } else {
            liveButton.showDate(lastUpdated)
        }
    }

    companion object
}
