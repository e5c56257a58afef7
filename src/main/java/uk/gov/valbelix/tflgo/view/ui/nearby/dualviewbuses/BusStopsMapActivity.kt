/*
 * Hosts a bus-stop map with a draggable bottom sheet whose content moves from a nearby-stops list
 * to one stop's arrivals and then to a route diagram. Work starts in onCreate, which restores
 * saved camera, selection and tracking state, builds the map presenter and sheet, and adds the
 * list. onStart attaches the map listener. Once the map reports it is initialised, view model
 * observers attach and draw stops, disruption paths and the user's location. Sheet state changes
 * go to every live sheet fragment, and the fragment back stack drives both back navigation and the
 * back button's visibility.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.os.BundleCompat

import app.analytics.event.ScreenViewEvent
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import util.WindowInsetsUtil as WindowInsetsHelper
import app.ui.BaseActivity
import app.busstop.map.BusStopMapPresenter
import app.linestatus.colors.DisplayUtils
import app.marker.MapMarker
import app.navigation.Navigator
import app.res.DimenRes
import app.res.ResIdsFour
import app.res.ResourceIds
import app.ui.binding.LocateSheetBinding
import app.ui.nearby.MapStopItem
import bottomsheet.ActivityNavigator
import bottomsheet.AnnouncementBottomSheetFragment
import bottomsheet.AnnouncementType
import bottomsheet.ViewSliceBinder
import bottomsheet.ViewSliceListener
import app.resources.DrawableRes
import app.resources.StringRes
import app.alerts.AlertDialogs
import location.LocationStatus
import logging.Logger2

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.busline.Point
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.model.AnnouncementProperties
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton
import java.util.Date

class BusStopsMapActivity : BaseActivity(), ViewSliceListener, BusStopDualViewFragment.BusStopListener {
    private lateinit var binding: LocateSheetBinding
    /**
     * Holds the stops last reported by the list fragment's listener.
     */
    private var stops: List<BusStopPoint>? = null
    private var routeStops: List<BusStopPoint> = emptyList()
    private var selectedStop: MapStopItem? = null
    /**
     * Tracking state restored from the saved bundle; it is reapplied at the end of
     * onMapInitialized so the locate button comes back in the same mode after recreation.
     */
    private var locateButtonState: LocateUserFloatingActionButton.TrackingState? = null
    /**
     * Restored from the saved bundle and replaced at each camera move start; on map init it takes
     * priority over initialLocation, and it feeds the bearing and fallback target in
     * moveToLocateState.
     */
    private var cameraPosition: CameraPosition? = null
    private var lastKnownLocation: Location? = null
    /**
     * Latest compass heading from sensorData, in degrees; used as the camera bearing when tracking
     * moves to FollowingMe.
     */
    private var bearing: Float = 0.0f
    /**
     * Read from the launching intent on every onCreate; when absent the camera opens on London
     * instead.
     */
    private var initialLocation: Location? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * State the sheet returns to when collapsed: half expanded in portrait, fully expanded in
     * landscape; set by setupBottomSheet and passed to every sheet fragment.
     */
    private var collapsedState: Int = BottomSheetBehavior.STATE_HALF_EXPANDED
    /**
     * The three fragment references receive each sheet state change; any that is null is skipped.
     */
    private var busStopsListFragment: DualViewBusesFragment? = null
    private var busStopFragment: BusStopDualViewFragment? = null
    private var caldeFenFragment: BusCaldeFenFragment? = null
    lateinit var viewSlice: BusStopMapPresenter
    /**
     * Must be initialised before onStart, because setupMapListeners binds it there and an unset
     * lateinit throws on access.
     */
    lateinit var viewSliceHelper: ViewSliceBinder
    private val viewModel by viewModels<BusStopsMapActivityViewModel>()

    /**
     * Gives callers the same activity-scoped instance that the viewModels delegate creates, rather
     * than a new one.
     */
    fun getActivityViewModel(): BusStopsMapActivityViewModel = viewModel

    /**
     * Emits true when the network comes back and false when it is lost; the fragments in the
     * bottom sheet follow it.
     */
    @get:JvmName("liveStatusOfScreen")
    val liveStatus
        get() = getLiveStatus()

    /**
     * Pads the map container so its visible area ends above the sheet content, e.g. container
     * height 2000, sheet top 1200, content height 100, margin 24 gives bottom padding 676.
     */
    private fun updateBottomPadding() {
        binding.fragmentContainer.setPadding(
            0,
            0,
            0,
            binding.containerBusStopsMap.height - (binding.bottomSheet.root.top + binding.contentLayout.height + resources.getDimension(DimenRes.bottomSheetMargin).toInt())
        )
    }

    /**
     * Wraps each loaded stop in a cluster item carrying its closure flag, letter and position; a
     * stop whose latitude or longitude is null throws at the !! operator.
     */
    private fun renderBusStops(viewState: ViewState.BusStopsLoaded) {
        viewSlice.setClusterItems(viewState.busStops.map {
            MapStopItem(
                BusStopMapPresenter.ViewSliceMarker(
                    MapMarker(
                        it.isFullyClosed(),
                        it.letter
                    ),
                    LatLng(it.latitude!!, it.longitude!!), it
                )
            )
        })
    }

    /**
     * Runs on every onStart, binding the helper to the lifecycle and replacing the presenter's
     * listener.
     */
    private fun setupMapListeners() {
        viewSliceHelper.bind(lifecycle, binding.containerBusStopsMap, viewSlice)
        viewSlice.listener = object : BusStopMapPresenter.MapListener {
            override fun onControlsShown() {
            }

            override fun onLocateUserClick() {
                // Checks run in order: with permission and location services both on, the button
                // moves to the presenter's next tracking state; with services off the settings
                // dialog is shown, even if permission is also missing; only otherwise is
                // permission requested. Nothing happens in the first branch while the latest
                // update has no status.
                when {
                    viewModel.isLocationAvailable() && viewModel.isLocationEnabled() -> {
                        viewModel.locationUpdates.value?.status?.let {
                            viewSlice.applyLocationState(
                                bearing = bearing,
                                locationStatus = it,
                                location = lastKnownLocation,
                                targetState = viewSlice.nextState()
                            )
                        }
                    }

                    // Reached whenever location services are off, whatever the permission state.
                    !viewModel.isLocationEnabled() -> AlertDialogs.showLocationSettingsDialog(this@BusStopsMapActivity)

                    !viewModel.isLocationAvailable() -> PermissionHelper.requestPermissionsFromActivity(
                        this@BusStopsMapActivity,
                        PermissionHelper.locationPermissions,
                        null,
                        permissionRationalDenied = {
                            AlertDialogs.showPromptDialog(
                                this@BusStopsMapActivity
                            ) { _, _ ->
                                ActivityNavigator.openAppSettings(this@BusStopsMapActivity)
                            }
                        },
                        permissionGranted = {
                            viewModel.startLocationUpdates()
                            viewSlice.disableMyLocationButton()
                        }
                    )
                }
            }

            override fun onMapClick() {
                // Only an expanded portrait sheet is lowered, and only to collapsedState; zooming
                // and rotating below use STATE_COLLAPSED instead.
                collapseSheetIfExpanded()
            }

            override fun onControlsHidden() {
            }

            override fun onZoomIn(zoom: Double) {
                collapseBottomSheet()
            }

            override fun onZoomOut(zoom: Double) {
                collapseBottomSheet()
            }

            override fun onBearingChanged() {
                collapseBottomSheet()
            }

            override fun onClustersUpdated() {
                // Only non-empty results are pushed, so the list keeps its previous stops while no
                // marker is in view.
                val list = viewSlice.getVisibleStops()

                Logger2.log("VISIBLE MARKERS IDLE: ${list?.size}")

                if (!list.isNullOrEmpty()) {
                    busStopsListFragment?.updateBusStops(list)
                }
            }

            // Everything that needs a ready map happens here: camera placement, compass, padding,
            // cluster manager, and the view model observers. Attaching the observers at this point
            // means their first emissions draw onto an initialised map.
            override fun onMapInitialized() {
                when {
                    viewModel.isLocationAvailable() -> {
                        viewSlice.disableMyLocationButton()
                        viewSlice.showTracking()
                    }

                    else -> viewSlice.showGpsOff()
                }

                // A camera position restored after recreation wins; only a fresh start zooms to
                // the intent's location or London.
                cameraPosition?.run {
                    viewSlice.moveCameraTo(this)
                } ?: zoomToInitialLocation()
                viewSlice.relocateCompassButton()
                updateBottomPadding()
                viewSlice.initClusterManager()
                observeViewModelFlows()
                // Reselects the stop restored from the bundle, once the cluster manager exists.
                selectedStop?.let { setSelectedClusterItem(it) }
                viewModel.locationUpdates.observe(this@BusStopsMapActivity) {
                    when (it.status) {
                        LocationStatus.Found -> {
                            // The marker and camera move only on the first fix or when the user
                            // has moved more than 1 metre, since Location.distanceTo returns
                            // metres; e.g. a 0.6 m drift leaves the map still.
                            var updateLocation = false
                            if (lastKnownLocation != null) {
                                if (it.location != null) {
                                    updateLocation =
                                        lastKnownLocation!!.distanceTo(it.location) > 1
                                }
                            } else {
                                updateLocation = lastKnownLocation == null
                            }

                            // The newest fix is stored even when the map is not moved, so later
                            // distances are measured from it.
                            lastKnownLocation = it.location!!
                            // Switches the button to tracking only on the first fix after
                            // locationFound was cleared.
                            if (!viewSlice.locationFound) {
                                viewSlice.showTracking()
                            }
                            if (updateLocation) {
                                viewSlice.updateLocation(
                                    context = this@BusStopsMapActivity,
                                    latitude = it.location.latitude,
                                    longitude = it.location.longitude,
                                    accuracy = it.location.accuracy
                                )
                                viewSlice.followLocation(
                                    lat = it.location.latitude,
                                    lng = it.location.longitude
                                )
                            }
                        }

                        // Missing permission and disabled services look the same on the map: the
                        // found flag is cleared and the GPS-off state shown.
                        LocationStatus.GpsOff, LocationStatus.PermissionNotAccepted -> {
                            viewSlice.locationFound = false
                            viewSlice.showGpsOff()
                        }

                        // Signal loss and a fix outside the UK both clear the found flag and show
                        // the lost-signal state.
                        LocationStatus.SignalLost, LocationStatus.FoundOutsideUK -> {
                            viewSlice.locationFound = false
                            viewSlice.showLostSignal()
                        }

                        else -> {}
                    }
                }

                // Restores the tracking mode saved before recreation, now that location observers
                // and camera are in place.
                locateButtonState?.let(::moveToLocateState)
            }

            override fun onCameraMoving() {
                // Camera moves can arrive before the map is ready, so cluster updates wait for it.
                if (viewSlice.isMapReady()) {
                    viewSlice.updateClusterForZoom()
                }
            }

            // Applies a given tracking state instead of the next one: FollowingMe uses the compass
            // bearing, other states keep the saved camera bearing, and the saved camera target
            // serves as fallbackPosition. Nothing happens without permission and services on, or
            // while the latest update has no status.
            fun moveToLocateState(targetState: LocateUserFloatingActionButton.TrackingState) {
                when {
                    viewModel.isLocationAvailable() && viewModel.isLocationEnabled() -> {
                        viewModel.locationUpdates.value?.status?.let {
                            viewSlice.applyLocationState(
                                bearing = if (targetState == LocateUserFloatingActionButton.TrackingState.FollowingMe) bearing else cameraPosition?.bearing,
                                locationStatus = it,
                                location = lastKnownLocation,
                                targetState = targetState,
                                fallbackPosition = cameraPosition?.target
                            )
                        }
                    }
                }
            }

            // A manual pan stops following: the found flag is cleared, and with a valid fix the
            // button drops back to plain tracking.
            override fun onCameraPanned() {
                viewSlice.locationFound = false

                if (viewModel.locationUpdates.value?.status == LocationStatus.Found) {
                    viewSlice.showTracking()
                }
            }

            override fun onItemSelect(clusterItem: MapStopItem) {
                onClusterItemClicked(clusterItem)
            }

            override fun onCameraMoveStarted(cameraPosition: CameraPosition) {
                // Stored on the activity, not the listener, so onMapInitialized and
                // moveToLocateState can read it.
                this@BusStopsMapActivity.cameraPosition = cameraPosition
            }
        }
    }

    private fun setupBottomSheetCallback() {
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Past 70% of the slide range the locate button and card shrink to nothing over
                // 200 ms, so they stay clear of a nearly full sheet; below it they grow back.
                if (slideOffset > 0.7f) {
                    binding.locateUserButton.animate().scaleX(0f).scaleY(0f).setDuration(200)
                        .start()
                    binding.cardView.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                } else {
                    binding.locateUserButton.animate().scaleX(1f).scaleY(1f).setDuration(200)
                        .start()
                    binding.cardView.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                }

                val currentState = bottomSheetBehavior?.state

                // Padding is recomputed during a slide only while the sheet is dragging or
                // settling, as well as on every state change below.
                if (currentState == BottomSheetBehavior.STATE_DRAGGING || currentState == BottomSheetBehavior.STATE_SETTLING) {
                    updateBottomPadding()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Each sheet fragment gets the new state so its layout can follow the sheet.
                busStopsListFragment?.setPanelState(newState)
                busStopFragment?.setPanelState(newState)
                caldeFenFragment?.setPanelState(newState)

                updateBottomPadding()
            }
        })
    }

    /**
     * Peek height is 130 dp. In landscape the sheet fits its content and skips the collapsed
     * state, so collapsedState becomes STATE_EXPANDED; portrait allows half expansion. The sheet
     * starts in collapsedState, and the callback is attached only after the behaviour exists.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior =
            BottomSheetBehavior.from(findViewById<View>(ResourceIds.bottomSheet)).apply {
                this?.setHideable(false)
                this?.setPeekHeight(DisplayUtils.dpToPx(this@BusStopsMapActivity, 130).toInt())
                if (DisplayUtils.isLandscape(this@BusStopsMapActivity)) {
                    this?.setFitToContents(true)
                    this?.setSkipCollapsed(true)
                    collapsedState = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    this?.setFitToContents(false)
                    this?.setSkipCollapsed(false)
                    collapsedState = BottomSheetBehavior.STATE_HALF_EXPANDED
                }

                this?.state = collapsedState
            }

        setupBottomSheetCallback()
    }

    private fun registerBackPressHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The list fragment is the first back-stack entry, so with one entry left back
                    // closes the activity instead of popping to an empty sheet.
                    if (supportFragmentManager.backStackEntryCount > 1) {
                        supportFragmentManager.popBackStack()
                    } else {
                        finish()
                    }
                }
            },
        )
    }

    private fun setupTopBar() {
        // Keeps the back button's visibility in step with every push and pop.
        supportFragmentManager.addOnBackStackChangedListener {
            updateBackButtonVisibility()
        }
        AccessibilityViewUtils.setContentDescriptionRes(
            binding.busstopBackButton,
            ResIdsFour.backButtonDescription,
        )

        AccessibilityViewUtils.setContentDescriptionRes(
            binding.crossButton,
            ResIdsFour.closeButtonDescription,
        )

        // Goes through the dispatcher so the back button follows the same rule as the system back
        // gesture.
        binding.busstopBackButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                onBackPressedDispatcher.onBackPressed()
            }
        },
        )

        binding.crossButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // Finishes this activity and every activity below it with the same affinity.
                finishAffinity()
            }
        },
        )
    }

    private fun updateBackButtonVisibility() {
        // Visible only when something sits above the list fragment, e.g. a stop sheet opened from
        // the map.
        if (supportFragmentManager.backStackEntryCount > 1) {
            binding.busstopBackButton.visibility = View.VISIBLE
        } else {
            binding.busstopBackButton.visibility = View.GONE
        }
    }

    private fun observeViewModelFlows() {
        // Each new list from mineVia starts a disruptions load, whose result arrives through the
        // disruptions observer below.
        viewModel.mineVia.observe(this@BusStopsMapActivity) { list ->
            viewModel.loadDisruptions(list)
        }

        viewModel.lineOverlays.observe(this@BusStopsMapActivity) { viewState ->
            when (viewState) {
                is ViewState.BusStopsLoaded -> renderBusStops(viewState)
                else -> {}
            }
        }

        viewModel.disruptions.observe(this@BusStopsMapActivity) { disruptions ->
            var firstLayer: List<Point> = emptyList()
            var secondaryLayer: List<Point>? = null

            // Each overlay is drawn on its own; both layers are rebuilt per overlay and never
            // carry over.
            disruptions.forEach { overlay ->
                val previousCoordinate = overlay.previousCoordinate

                val coordinates = overlay.coordinates

                if (previousCoordinate != null && coordinates != null) {
                    // Splits the line at previousCoordinate, e.g. coordinates [A, B, C, D] with
                    // previousCoordinate B give startIndex 1, firstLayer [B, C, D] and
                    // secondaryLayer [A, B]; the shared point B joins the two parts.
                    val startIndex = coordinates.indexOfFirst { it == previousCoordinate }

                    firstLayer = coordinates.subList(startIndex, coordinates.size)

                    secondaryLayer = coordinates.take(startIndex + 1)

                    // A secondary layer of one point or fewer cannot form a line, e.g. when
                    // previousCoordinate is the first point, so it is dropped.
                    if (secondaryLayer!!.size <= 1) secondaryLayer = null
                } else {
                    // Without a split point the whole line uses the main colour, with no
                    // highlighted part.
                    firstLayer = overlay.coordinates ?: emptyList()
                    secondaryLayer = null
                }

                val busStops = overlay.stopCoordinates
                busStops?.forEach {
                    val contains = overlay.coordinates?.any { point -> point == it }
                }

                // The main layer uses the overlay's colour, the secondary layer its previousColor.
                viewSlice.drawPath(
                    pathPoints = firstLayer,
                    lineColor = overlay.color,
                    polyline2 = secondaryLayer,
                    highlightColor = overlay.previousColor
                )
            }
        }
    }

    private fun observeSensorData() {
        // Only Float values are used, and only once the map is ready; other values and early
        // readings are dropped.
        viewModel.sensorData.observe(this@BusStopsMapActivity) { angle ->
            (angle as? Float)?.let {
                if (viewSlice.isMapReady()) {
                    bearing = it
                    if (viewSlice.state == LocateUserFloatingActionButton.TrackingState.FollowingMe) {
                        // In FollowingMe the camera turns with the device, keeping the user's
                        // position centred.
                        viewSlice.moveCamera(viewSlice.userLocation, it, false)
                    }

                    // Heading is made relative to the map, e.g. a compass reading of 90 with a
                    // camera bearing of 30 points the marker at 60.
                    viewSlice.setHeading(it - viewSlice.map.cameraPosition.bearing)
                }
            }
        }
    }

    private fun collapseBottomSheet() {
        // Goes to STATE_COLLAPSED, lower than collapsedState, so map gestures leave the most room
        // for the map.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun collapseSheetIfExpanded() {
        // Landscape is excluded because there collapsedState is itself STATE_EXPANDED.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED &&
            !DisplayUtils.isLandscape(this)
        ) {
            bottomSheetBehavior?.state = collapsedState
        }
    }

    private fun setSelectedClusterItem(clusterItem: MapStopItem) {
        // The item is stored too, so onSaveInstanceState can save it and onMapInitialized can
        // restore it.
        viewSlice.selectStop(clusterItem)
        selectedStop = clusterItem
    }

    private fun clearSelectedStop() {
        // Passes the previous selection to highlightStop and forgets it; does nothing when no stop
        // is selected.
        selectedStop?.run {
            viewSlice.highlightStop(this)
            selectedStop = null
        }
    }

    private fun zoomToInitialLocation() {
        // Does nothing before the map is ready; with an intent location it zooms there at level
        // 16, otherwise it shows London at the same zoom.
        if (viewSlice.isMapReady()) {
            val update = initialLocation?.let {
                CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 16f)
            }

            if (update != null) {
                viewSlice.moveCameraOrDefer(update)
            } else {
                viewSlice.moveToLondon(16f)
            }
        }
    }

    fun onClusterItemClicked(clusterItem: MapStopItem) {
        // The old selection is cleared before the new one is set, so only one stop is marked;
        // markers without a stop change the selection but open no sheet.
        clearSelectedStop()

        setSelectedClusterItem(clusterItem)

        val busStop = clusterItem.sliceMarker.stop

        busStop?.let { showBusStopFragment(it) }
    }

    /**
     * Each opened stop becomes a back-stack entry whose tag carries its naptan. Its listener
     * captures this stop, so arrival and route callbacks load lines for it without reading
     * selectedStop.
     */
    private fun showBusStopFragment(b: BusStopPoint) {
        val transaction = supportFragmentManager.beginTransaction()

        busStopFragment = BusStopDualViewFragment.newInstance(
            collapsedState,
            b,
            null,
            object : BusStopDualViewFragment.BusStopListener {
                override fun onArrivalClick(
                    route: String,
                    arrival: BusStopArrival,
                    stopName: String,
                    lastUpdated: Date?,
                    isDisrupted: Boolean
                ) {
                    // The route's line is loaded for the map while the route diagram replaces the
                    // stop sheet.
                    viewModel.loadBusStopLine(route, b, arrival)
                    showCaldeFen(
                        route,
                        arrival,
                        stopName,
                        lastUpdated,
                        isDisrupted
                    )
                }

                override fun onRouteChanged(route: String) {
                    viewModel.loadBusStopLine(route, b, null)
                }
            })

        busStopFragment?.let {
            val fragmentName = "BUS_STOP_FRAGMENT${b.naptan}"

            transaction.replace(
                ResourceIds.bottomSheetContainer,
                it,
                fragmentName
            )
            // Added to the back stack so back returns to the previous sheet content.
            transaction.addToBackStack(fragmentName)
            transaction.commit()
        }
    }

    private fun showBusStopsListFragment() {
        val transaction = supportFragmentManager.beginTransaction()

        // The listener keeps the activity's stops in step with the list fragment's own list.
        busStopsListFragment = DualViewBusesFragment.createInstance(
            collapsedState,
            object : DualViewBusesFragment.BusStopsListener {
                override fun onBusStopsChanged(busStops: List<BusStopPoint>) {
                    this@BusStopsMapActivity.stops = busStops
                }
            })

        busStopsListFragment?.let {
            // Its fixed tag is how onCreate finds the restored list after recreation.
            transaction.replace(
                ResourceIds.bottomSheetContainer,
                it,
                "BUS_STOPS_LIST_FRAGMENT"
            )
            transaction.addToBackStack("BUS_STOPS_LIST_FRAGMENT")
            transaction.commit()
        }
    }

    /**
     * Opens the route diagram for one arrival as a new back-stack entry tagged with the route, so
     * back returns to the stop's arrivals.
     */
    fun showCaldeFen(
        route: String,
        arrival: BusStopArrival,
        stopName: String,
        lastUpdated: Date?,
        isDisrupted: Boolean
    ) {
        val transaction = supportFragmentManager.beginTransaction()

        caldeFenFragment = BusCaldeFenFragment.newInstance(
            collapsedState,
            route,
            arrival,
            stopName,
            lastUpdated,
            isDisrupted
        )

        caldeFenFragment?.let {
            transaction.replace(
                ResourceIds.bottomSheetContainer,
                it,
                "BUS_ROUTE_DIAGRAM_FRAGMENT$route"
            )
            transaction.addToBackStack("BUS_ROUTE_DIAGRAM_FRAGMENT$route")
            transaction.commit()
        }
    }

    /** Arrival taps from a stop sheet the system rebuilt, e.g. after a rotation: its stop is the one selected on the map. */
    override fun onArrivalClick(route: String, arrival: BusStopArrival, stopName: String, lastUpdated: Date?, isRunning: Boolean) {
        // Loads the line only while a stop is selected; the diagram is shown either way.
        selectedStop?.sliceMarker?.stop?.let { viewModel.loadBusStopLine(route, it, arrival) }
        showCaldeFen(route, arrival, stopName, lastUpdated, isRunning)
    }

    /** Route changes from a stop sheet the system rebuilt. */
    override fun onRouteChanged(route: String) {
        selectedStop?.sliceMarker?.stop?.let { viewModel.loadBusStopLine(route, it, null) }
    }

    /**
     * Both arguments are ignored; any inserted item opens the learn-more link under the
     * announcement's title.
     */
    override fun onItemInserted(id: AnnouncementType, value: Int) {
        Navigator.openPrivacyLink(
            this,
            getString(StringRes.superloopLearnMoreUrl),
            getString(StringRes.superloopTitle)
        )
    }

    /**
     * Call order matters. Saved state is read first, so the map callbacks see it later.
     * setupBottomSheet sets collapsedState before the list fragment is created with it. The map
     * listener is attached in onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LocateSheetBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // All three values are optional; on a first launch they stay null and the map opens at the
        // intent's location.
        if (savedInstanceState != null) {
            cameraPosition = BundleCompat.getParcelable(
                savedInstanceState,
                "CAMERA_POSITION",
                CameraPosition::class.java
            )

            selectedStop = BundleCompat.getParcelable(
                savedInstanceState,
                "SELECTED_STOP",
                MapStopItem::class.java
            )

            // On API 33 and above the typed getSerializable is used; older versions use the
            // deprecated form and cast. Either way a wrong type yields null.
            locateButtonState =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getSerializable(
                        "LOCATE_BUTTON_STATE",
                        LocateUserFloatingActionButton.TrackingState::class.java,
                    ) as? LocateUserFloatingActionButton.TrackingState
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getSerializable("LOCATE_BUTTON_STATE")
                        as? LocateUserFloatingActionButton.TrackingState
                }
        }

        initialLocation =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "EXTRA_LOCATION_TO_FOCUS",
                    Location::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("EXTRA_LOCATION_TO_FOCUS") as? Location
            }

        // The map fragment in the layout must be a SupportMapFragment; any other type makes this
        // cast throw.
        viewSlice =
            BusStopMapPresenter(supportFragmentManager.findFragmentById(ResourceIds.mapFragment) as SupportMapFragment)

        // Started before the map exists; updates are handled once onMapInitialized begins
        // observing them.
        viewModel.startLocationUpdates()

        analytics.track(ScreenViewEvent())

        observeSensorData()

        setupBottomSheet()

        WindowInsetsHelper.applyWindowInsets(binding.root, this.window)

        registerBackPressHandler()

        setupTopBar()

        // After recreation the fragment manager restores the sheet's fragments itself. Adding the
        // list again would stack a duplicate, so the restored list is looked up instead.
        if (savedInstanceState == null) {
            showBusStopsListFragment()
        } else {
            busStopsListFragment = supportFragmentManager.findFragmentByTag("BUS_STOPS_LIST_FRAGMENT") as? DualViewBusesFragment
        }
    }

    override fun onPause() {
        super.onPause()
        // Sensors stop while the activity is not in the foreground and restart in onResume.
        viewModel.pauseSensors()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeSensors()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys must match those read in onCreate. The camera is read from the map itself, so
        // the latest position is saved even without a move-start event.
        outState.putParcelable("SELECTED_STOP", selectedStop)
        outState.putParcelable("CAMERA_POSITION", viewSlice.map.cameraPosition)
        outState.putSerializable("LOCATE_BUTTON_STATE", viewSlice.state)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached on each start, after onCreate has built the presenter.
        setupMapListeners()
    }

    companion object

    /**
     * Shows the announcement sheet under a fixed tag, built from the string and drawable
     * resources.
     */
    fun showSuperloopAnnouncement() {
        AnnouncementBottomSheetFragment.newInstance(
            AnnouncementProperties(
                imageResources = listOf(DrawableRes.superloopIllustration),
                titleStrings = listOf(getString(StringRes.superloopTitle)),
                descStrings = listOf(getString(StringRes.superloopDescription)),
                showPrivacyNotice = false,
                cta1ButtonString = getString(StringRes.superloopPrimaryButton),
                cta1ButtonAction = getString(StringRes.superloopSecondaryButton),
                cta2ButtonString = getString(StringRes.superloopLearnMoreUrl),
                cta2ButtonAction = getString(StringRes.superloopLeftButton)
            )
        ).apply {
            show(supportFragmentManager.beginTransaction().remove(this), "SUPERLOOP_ANNOUNCEMENT")
        }
    }
}
