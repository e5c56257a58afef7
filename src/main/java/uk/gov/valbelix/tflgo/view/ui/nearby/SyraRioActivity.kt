/*
 * Shows bus stops near the device as a list and a map, driven by LiveData from two view models.
 * Location updates start in onStart and stop in onStop. The nearby view model's bus stop, arrival,
 * header and location states are routed to render methods that toggle the map container, the
 * bottom sheet texts and a compose loading view. When stops load, their route names go to the
 * disruptions view model, whose Data result is mapped back onto the adapter as per-route flags.
 * Fields such as lastUpdated, searchText and routeNames carry state between these callbacks.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby

import android.location.Location
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import app.nearby.adapter.NearbyBusStopAdapter
import analytics.NearbyBusStopsScreenEvent
import bottomsheet.ActivityNavigator
import app.ui.nearby.SyraRioSingletons
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import util.WindowInsetsUtil
import app.ui.binding.SyraRioBinding
import app.alerts.AlertDialogFragment
import app.alerts.AlertDialogPresenter
import app.alerts.AlertDialogs
import location.LocationStatus
import app.res.ResIdsFour
import app.res.ResourceIds
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopDisruptionsViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import app.busstop.map.JourneyLocationView
import uk.gov.valbelix.tflgo.view.viewslice.NearbyMapViewSlice

@AndroidEntryPoint
class SyraRioActivity : NearbyBaseActivity(), AlertDialogFragment.Listener {

    /**
     * Inflated in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SyraRioBinding

    /**
     * Both view models are scoped to this activity by viewModels(), so they outlive configuration
     * changes while the activity's own fields do not.
     */
    private val nearbyViewModel: SyraRioViewModel by viewModels()
    private val disruptionsViewModel: BusStopDisruptionsViewModel by viewModels()

    /**
     * Set in setupBusStopList; hideResults and the disruptions observer check isInitialized first,
     * while the other methods assume it is already set.
     */
    private lateinit var syraRioAdapter: NearbyBusStopAdapter
    private lateinit var mapViewSlice: NearbyMapViewSlice
    private lateinit var liveButtonViewSlice: JourneyLocationView

    /**
     * Time of the latest loaded arrivals; null means no arrivals have arrived yet, which
     * resetIfNoArrivals treats as the signal to clear results.
     */
    private var lastUpdated: Date? = null
    /**
     * In this file it is only ever cleared to null, by showNotFound, showLocationOff and
     * showError.
     */
    private var currentLocation: Location? = null
    /**
     * Distinct upper-cased route names of the loaded stops, so stops with routes ["25", "n25"] and
     * ["25"] give ["25", "N25"].
     */
    private var routeNames: List<String> = emptyList()
    /**
     * Latest disruptions result; it is kept when the live data later emits a non-Data state.
     */
    private var routeDisruptionViewState: DisruptionsState.Data? = null
    /**
     * Last header text, used to name the place in the no-stops message; blank falls back to the
     * current-location wording.
     */
    private var searchText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SyraRioBinding.inflate(layoutInflater)
        binding.root.id
        setContentView(binding.root)

        // The cast throws if the fragment id is missing or resolves to another fragment type.
        mapViewSlice = NearbyMapViewSlice(supportFragmentManager.findFragmentById(ResourceIds.mapFragment) as SupportMapFragment)
        mapViewSlice.attach(lifecycle, binding.fragmentContainer)
        // The map transition stays off until renderStops turns it on, so the map cannot be
        // expanded before stops exist.
        binding.motionLayout.getTransition(ResourceIds.mapTransition).setEnabled(false)
        AccessibilityViewUtils.setHeading(binding.titleView)
        // The observers are registered before the adapter and live button slice are created.
        // LiveData delivers values only once the lifecycle reaches STARTED, so both are set by the
        // time the callbacks run.
        observeSearchState()
        observeViewModels()
        // Must run before setupViews, because setupLiveButton uses the slice that this call
        // creates.
        setupLiveButtonSlice()
        setupBusStopList()
        setupViews()
        WindowInsetsUtil.applyWindowInsets(binding.root, window)
        // Only a fresh start forces the top; on recreation the RecyclerView keeps its restored
        // scroll position.
        if (savedInstanceState == null) binding.listView.scrollToPosition(0)
        // Runs on every onCreate, so recreation after a configuration change also tracks the
        // event.
        analytics().track(NearbyBusStopsScreenEvent())
    }

    /**
     * Only delegates to the superclass; no fields are put in or read from the bundle, so
     * lastUpdated and searchText start empty after recreation.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so location updates run only while the activity is visible.
        nearbyViewModel.startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        nearbyViewModel.stopLocationUpdates()
    }

    /**
     * Returns the screen to its no-results layout: it empties the list, makes the live button do
     * nothing, hides the map and app bar, and disables the map transition. showLocationOff
     * installs its own click action after calling this, so that order matters. renderStops calls
     * it before setting new routes, because this clears them.
     */
    private fun hideResults() {
        if (::syraRioAdapter.isInitialized) {
            syraRioAdapter.setRoutes(emptyList())
        }
        liveButtonViewSlice.setClickAction { }
        binding.fragmentContainer.visibility = View.INVISIBLE
        binding.appBarBinding.root.visibility = View.INVISIBLE
        binding.interceptCard.setOnClickListener {}
        binding.motionLayout.getTransition(ResourceIds.mapTransition).setEnabled(false)
        binding.bottomSheetBinding.primaryText.visibility = View.GONE
        binding.bottomSheetBinding.secondaryText.visibility = View.GONE
    }

    /**
     * Rebuilt on each read. Each route name maps to true if any disruption's lineName matches it
     * ignoring case. For routeNames ["25", "N25"] and one disruption on "n25", the result is
     * {25=false, N25=true}. With no disruptions state yet, every entry is false.
     */
    private val disruptedRoutes: HashMap<String, Boolean>
        get() {
            return hashMapOf<String, Boolean>().also {
                routeNames.forEach { line ->
                    it[line] = routeDisruptionViewState?.disruptions?.any {
                        it.lineName.uppercase() == line.uppercase()
                    } == true
                }
            }
        }

    private fun setupBusStopList() {
        syraRioAdapter = NearbyBusStopAdapter(object : NearbyBusStopAdapter.StopClickListener {
            override fun onStopClicked(nearbyBusStop: NearbyBusStop) {
                ActivityNavigator.startBusStop(this@SyraRioActivity, nearbyBusStop)
            }
        })

        binding.listView.apply {
            adapter = syraRioAdapter
            layoutManager = LinearLayoutManager(this@SyraRioActivity)
            // With no item animator, adapter updates are applied without change animations.
            itemAnimator = null
            // isAlive is checked because adding a listener to a dead ViewTreeObserver throws. The
            // listener fires on every layout pass and snaps the list to the top whenever the
            // motion layout rests in scrollResetState.
            viewTreeObserver?.takeIf { it.isAlive }?.addOnGlobalLayoutListener {
                when (binding.motionLayout.currentState) {
                    ResourceIds.scrollResetState -> binding.listView.scrollToPosition(0)
                }
            }
        }
    }

    private fun setupViews() {
        setupTopBar()
        setupLiveButton()
    }


    private fun setupTopBar() {
        binding.topAppBarButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // finishAffinity closes this activity and the activities below it in the same
                // task.
                finishAffinity()
            }
        })
    }

    private fun setupLiveButton() {
        // Without location permission a refresh is refused with a dialog; otherwise the slice is
        // cleared and the view model reloads.
        liveButtonViewSlice.setClickListener {
            if (!isLocationPermissionGranted()) {
                AlertDialogs.showErrorDialog(this, getString(ResIdsFour.refreshUnavailableTitle), getString(ResIdsFour.refreshUnavailableMessage))
            } else {
                liveButtonViewSlice.showEmpty()
                nearbyViewModel.retryLoad()
            }
        }
    }

    private fun setupLiveButtonSlice() {
        liveButtonViewSlice = JourneyLocationView(binding.mapControlsBinding)
        liveButtonViewSlice.setClearVisible(true)

        // Runs once before the next draw; a content layout taller than its minHeight gets the
        // start icon, otherwise the end icon.
        binding.mapControlsBinding.contentLayout.doOnPreDraw {
            if (binding.mapControlsBinding.contentLayout.height > binding.mapControlsBinding.contentLayout.minHeight) {
                liveButtonViewSlice.showStartIcon()
            } else {
                liveButtonViewSlice.showEndIcon()
            }
        }

        // When live data is unavailable, the last update time is shown, and results are cleared if
        // no arrivals ever loaded.
        liveAvailability().observe(this) { isLive ->
            if (!isLive) {
                liveButtonViewSlice.showDate(lastUpdated)
                resetIfNoArrivals()
            }
        }
    }

    /**
     * Called on each stops load, so every call replaces the earlier listeners.
     */
    private fun setupMapContainer() {
        // Returning true on ACTION_DOWN claims the gesture so that ACTION_UP arrives. The up event
        // is then forwarded as a click on the app bar button, and the touch reports performClick's
        // result.
        binding.interceptCard.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> true
                MotionEvent.ACTION_UP -> {
                    binding.appBarBinding.button.performClick()
                }
                else -> false

            }
        }
        binding.interceptCard.contentDescription = getString(ResIdsFour.mapContainerDescription)
        AccessibilityViewUtils.setRole(binding.interceptCard, getString(ResIdsFour.buttonRole))
        binding.appBarBinding.button.contentDescription = getString(ResIdsFour.expandMapDescription)
        AccessibilityViewUtils.setRole(binding.appBarBinding.button, getString(ResIdsFour.buttonRole))
        binding.appBarBinding.button.setOnClickListener {
            // The street map opens only when the adapter holds routes; requireView throws if the
            // map fragment has no view yet.
            if (syraRioAdapter.routes.isNotEmpty()) {
                ActivityNavigator.startNearbyStreetMap(
                    this,
                    syraRioAdapter.routes,
                    syraRioAdapter.location,
                    mapViewSlice.mapFragment.requireView()
                )
            }
        }
    }


    private fun observeViewModels() {
        // A Loading state shows the stops placeholder, Loaded renders the stops, and Error picks a
        // message by its reason.
        nearbyViewModel.busStopsState.observe(this) { viewState ->
            when (viewState) {
                is BusStopsState.Loading -> showStopsLoaded()
                is BusStopsState.Loaded -> renderStops(viewState)
                is BusStopsState.Error -> renderViewState(viewState)
            }
        }

        // Idle and Failed only switch the adapter's arrivals display; Loaded also records the
        // update time.
        nearbyViewModel.arrivalsState.observe(this) { state ->
            when (state) {
                is ArrivalsState.Idle -> showLoading()
                is ArrivalsState.Loaded -> renderArrivals(state)
                is ArrivalsState.Failed -> onArrivalsFailed()
            }
        }


        // Styles are applied at once if the adapter exists; other states leave the stored Data and
        // the current styles untouched.
        disruptionsViewModel.caldeFenLiveData.observe(this) { state ->
            when (state) {
                is DisruptionsState.Data -> {
                    routeDisruptionViewState = state
                    if (::syraRioAdapter.isInitialized) {
                        syraRioAdapter.setRouteStyles(disruptedRoutes)
                    }
                }
                else -> {}
            }
        }
    }

    private fun observeSearchState() {
        // Every update goes to the view model first; the adapter receives the location only when
        // it is non-null.
        nearbyViewModel.lastLocationUpdate.observe(this) { loc ->
            nearbyViewModel.onLocationUpdate(loc)
            if (loc.location != null) {
                syraRioAdapter.setLocation(loc.location)
            }
        }
        // Each header emission also marks the live button as FOUND.
        nearbyViewModel.headerState.observe(this) { text ->
            searchText = text

            liveButtonViewSlice.setLocation(text)
            liveButtonViewSlice.setStatus(JourneyLocationView.LocationStatus.FOUND)
        }
    }

    /**
     * Reached for server errors, and it clears results first if no arrivals ever loaded. Without
     * permission only the date is shown; with permission the date label appears together with the
     * arrivals error dialog.
     */
    private fun showArrivals() {
        resetIfNoArrivals()
        if (!isLocationPermissionGranted()) {
            liveButtonViewSlice.showDate(lastUpdated)
        } else {
            liveButtonViewSlice.showDateLabel(lastUpdated)
            AlertDialogs.showErrorDialog(this, getString(ResIdsFour.arrivalsErrorTitle), getString(ResIdsFour.arrivalsErrorMessage))
        }
    }

    private fun showLoading() {
        syraRioAdapter.setArrivalsState(NearbyBusStopAdapter.ArrivalsDisplayState.Loading)
    }

    private fun onArrivalsFailed() {
        syraRioAdapter.setArrivalsState(NearbyBusStopAdapter.ArrivalsDisplayState.Error)
    }

    private fun showFoundContent() {
        binding.bottomSheetBinding.primaryText.visibility = View.VISIBLE
        binding.bottomSheetBinding.secondaryText.visibility = View.VISIBLE
    }

    /**
     * Server errors take priority over the reason. A Found reason here means the location was
     * known but had no stops, so a message names searchText or the current-location wording. Other
     * reasons go to their own screens, and unlisted reasons leave the view as it is.
     */
    private fun renderViewState(viewState: BusStopsState.Error) {
        AccessibilityViewUtils.hide(binding.composeView)
        if (viewState.isServerError) {
            showArrivals()
        } else if (viewState.reason == LocationStatus.Found) {
            showFoundContent()
            /* show custom message */
            binding.bottomSheetBinding.primaryText.apply {
                announceForAccessibility(getString(ResIdsFour.noStopsFoundTitle))
                text = getString(ResIdsFour.noStopsFoundTitle)
            }
            binding.bottomSheetBinding.secondaryText.apply {
                text = if (searchText.isNotBlank()) {
                    // Each message is announced for accessibility before it is set, so screen
                    // readers hear it even if focus does not move.
                    announceForAccessibility(getString(ResIdsFour.noStopsFoundMessage, searchText))
                    getString(ResIdsFour.noStopsFoundMessage, searchText)
                } else {
                    announceForAccessibility(getString(ResIdsFour.noStopsFoundMessage, getString(ResIdsFour.currentLocationName)))
                    getString(ResIdsFour.noStopsFoundMessage, getString(ResIdsFour.currentLocationName))
                }
            }
            updateLiveButton()
        } else {
            when (viewState.reason) {
                LocationStatus.GpsOff, LocationStatus.PermissionNotAccepted -> showLocationOff()
                LocationStatus.FoundOutsideUK -> showError()
                LocationStatus.SignalLost -> showNotFound()
                else -> { }
            }
        }
    }

    private fun resetIfNoArrivals() {
        if (lastUpdated == null) {
            hideResults()
        }
    }

    /**
     * The compose placeholder appears only when the adapter has no routes, so an existing list
     * stays visible during a refresh.
     */
    private fun showStopsLoaded() {
        syraRioAdapter.setStopsState(NearbyBusStopAdapter.StopsState.Loading)
        binding.bottomSheetBinding.primaryText.visibility = View.GONE
        binding.bottomSheetBinding.secondaryText.visibility = View.GONE
        // show an empty loading view if there is no data to display.
        if (syraRioAdapter.routes.isEmpty()) {
            binding.composeView.setContent(SyraRioSingletons.contentLambda)
            AccessibilityViewUtils.show(binding.composeView)
        }
    }

    private fun renderStops(viewState: BusStopsState.Loaded) {
        // The map is re-centred only when the view model holds a location; otherwise it keeps its
        // current centre.
        nearbyViewModel.locationUpdate?.location?.let { loc ->
            LatLng(loc.latitude, loc.longitude)
        }?.let { pos ->
            mapViewSlice.setCenter(pos)
        }

        binding.bottomSheetBinding.primaryText.visibility = View.GONE
        binding.bottomSheetBinding.secondaryText.visibility = View.GONE
        AccessibilityViewUtils.hide(binding.composeView)
        hideResults()
        binding.fragmentContainer.visibility = View.VISIBLE
        binding.appBarBinding.root.visibility = View.VISIBLE
        binding.motionLayout.getTransition(ResourceIds.mapTransition).setEnabled(true)
        setupMapContainer()

        // Set after hideResults, which would otherwise empty these routes again.
        syraRioAdapter.setRoutes(viewState.busStops)
        syraRioAdapter.setStopsState(NearbyBusStopAdapter.StopsState.BusStops)
        updateLiveButton()

        mapViewSlice.setStops(viewState.busStops)

        // Routes from all stops are flattened, upper-cased and de-duplicated, then sent for
        // disruption loading. The Data reply later styles the adapter through disruptedRoutes.
        val routes = arrayListOf<String>()
        viewState.busStops.forEach { stop ->
            routes.addAll(stop.routes)
        }

        routeNames = routes.map { it.uppercase() }.distinct()
        disruptionsViewModel.loadCaldeFen(routeNames)
    }

    private fun renderArrivals(viewState: ArrivalsState.Loaded) {
        syraRioAdapter.setArrivals(viewState.arrivals)
        syraRioAdapter.setArrivalsState(NearbyBusStopAdapter.ArrivalsDisplayState.DraraTec)
        // Storing the time before updateLiveButton lets the button show this update when
        // permission is missing.
        lastUpdated = viewState.lastUpdate
        updateLiveButton()
    }



    private fun updateLiveButton() {
        // With permission the button shows a placeholder; without it, the last update time, which
        // may be null.
        if (isLocationPermissionGranted()) {
            liveButtonViewSlice.showPlaceholder()
        } else {
            liveButtonViewSlice.showDate(lastUpdated)
        }
    }

    /**
     * Each error screen shares the same order: clear results, set its own texts, refresh the live
     * button, then drop currentLocation.
     */
    private fun showNotFound() {
        hideResults()
        liveButtonViewSlice.setLocation(getString(ResIdsFour.locationNotFoundLabel))
        liveButtonViewSlice.setStatus(JourneyLocationView.LocationStatus.NOT_FOUND)

        showFoundContent()
        AccessibilityViewUtils.hide(binding.composeView)
        /* show custom message */
        binding.bottomSheetBinding.primaryText.apply {
            announceForAccessibility(getString(ResIdsFour.locationNotFoundTitle))
            text = getString(ResIdsFour.locationNotFoundTitle)
        }
        binding.bottomSheetBinding.secondaryText.apply {
            announceForAccessibility(getString(ResIdsFour.locationNotFoundMessage))
            text = getString(ResIdsFour.locationNotFoundMessage)
        }
        updateLiveButton()
        currentLocation = null
    }

    private fun showLocationOff() {
        hideResults()
        liveButtonViewSlice.setLocation(getString(ResIdsFour.locationOffLabel))
        liveButtonViewSlice.setStatus(JourneyLocationView.LocationStatus.OFF)

        // If the view model reports permission, a confirmation dialog is shown. Otherwise
        // permission is requested: a denial prompts to open app settings, and a grant restarts
        // location updates before showing the confirmation.
        liveButtonViewSlice.setClickAction {
            if (nearbyViewModel.hasLocationPermission) {

                AlertDialogPresenter.showConfirmFragment(this)
            } else {
                PermissionHelper.requestPermissionsFromActivity(this, PermissionHelper.locationPermissions, permissionDenied = {
                    AlertDialogs.showPromptDialog(this) { _, _ ->
                        ActivityNavigator.openAppSettings(this)
                    }
                }, permissionGranted = {
                    nearbyViewModel.startLocationUpdates()
                    AlertDialogPresenter.showConfirmFragment(this)
                })
            }
        }

        showFoundContent()
        binding.bottomSheetBinding.primaryText.text = getString(ResIdsFour.locationOffTitle)
        binding.bottomSheetBinding.secondaryText.text = getString(ResIdsFour.locationOffMessage)

        updateLiveButton()
        currentLocation = null
    }

    private fun showError() {
        hideResults()
        showFoundContent()
        binding.bottomSheetBinding.primaryText.text = getString(ResIdsFour.outsideUkTitle)
        binding.bottomSheetBinding.secondaryText.text = getString(ResIdsFour.outsideUkMessage)
        updateLiveButton()
        currentLocation = null
    }

    override fun onPositiveClick(dialogId: Int) {
        // Dialog id 0 opens the device location settings; any other id is ignored.
        when (dialogId) {
            0 -> ActivityNavigator.openLocationSettings(this)
            else -> {}
        }
    }

    override fun onNegativeClick(dialogId: Int) {
    }

    companion object
}
