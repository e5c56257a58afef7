/*
 * Shows a cycling journey on a map with a draggable bottom panel that summarises it. onCreate
 * reads the restored camera and locate-button state and the intent extras, passes the journey to
 * CyclingViewModel, starts location updates and wires the sheet, the Compose panel, the back
 * handler and the top bar. onStart binds the CyclingMapController. Its onMapInitialized callback
 * then subscribes to location updates and journey data and draws markers and polylines. The fields
 * lastKnownLocation, cameraPosition and bearing are written by the map and sensor observers and
 * read by the locate-button logic. Sensors run only between onResume and onPause.
 */
package uk.gov.valbelix.tflgo.view.ui.cycling

import app.alerts.AlertDialogFragment
import app.alerts.AlertDialogPresenter
import app.alerts.AlertDialogs
import analytics.ExitRequestEvent
import analytics.StopModeEvent
import analytics.UrlClickEvent
import android.content.DialogInterface
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import bottomsheet.ActivityNavigator
import bottomsheet.ViewSliceBinder
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import app.busstop.map.CyclingMapController
import app.ui.binding.DualAppBarBinding
import app.linestatus.colors.DisplayUtils
import app.ui.formatMinutes
import javax.inject.Inject
import location.LocationStatus
import cycling.panel.CyclingPanelView
import app.res.ColorRes
import app.res.DimenRes
import res.IdRes
import res.StringRes
import app.transit.PlaceNames
import app.transit.RouteLabels
import app.transit.StreetMapPolyline
import app.transit.TransportMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton.TrackingState

/**
 * Implements AlertDialogFragment.Listener so that button presses in the confirm dialog opened from
 * updateMapForState come back through onPositiveClick and onNegativeClick.
 */
class CyclingMapActivity : CyclingMapActivityInjectionBase(), AlertDialogFragment.Listener {

    /**
     * Inflated in onCreate before any helper touches views; every view lookup below goes through
     * it.
     */
    private lateinit var binding: DualAppBarBinding

    /**
     * Last fix taken from a Found update. It is compared with each new fix to skip re-centring,
     * and it is passed to onLocationStatusChanged when the locate state changes.
     */
    private var lastKnownLocation: Location? = null
    /**
     * The three values below come from intent extras; each is null when the extra is absent or has
     * another type, because of the safe casts.
     */
    private var journeyResult: UiJourneyResult? = null
    private var currentLocationType: RouteLabels? = null
    private var placeNames: PlaceNames? = null
    /**
     * Restored from saved state, then replaced on each onCameraMoveStarted. While it is non-null,
     * drawing markers or polylines moves the camera here instead of zooming to fit. Its bearing
     * and target also feed updateLocateButton.
     */
    private var cameraPosition: CameraPosition? = null
    /**
     * Restored tracking mode, re-applied once in onMapInitialized after the location observer is
     * registered.
     */
    private var locateButtonState: TrackingState? = null
    /**
     * Latest sensor heading, updated only while the map is ready; it stays 0 until the first
     * reading.
     */
    private var bearing = 0f

    /**
     * Null until setupBottomSheet runs, so every use goes through a safe call.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private val cyclingMapViewModel by viewModels<CyclingMapViewModel>()
    private val cyclingViewModel by viewModels<CyclingViewModel>()

    /**
     * Ties the controller to this activity's lifecycle and content layout in initMapController.
     */
    @Inject
    lateinit var viewSliceHelper: ViewSliceBinder

    /**
     * Assigned in onCreate before any observer or callback reads it; onSaveInstanceState reads its
     * state and camera.
     */
    lateinit var viewSlice: CyclingMapController

    /**
     * Holds a BottomSheetBehavior state constant, not a pixel height. setupBottomSheet sets it to
     * STATE_EXPANDED in landscape and STATE_HALF_EXPANDED in portrait, and restoreSheetState
     * returns the sheet to it.
     */
    private var peekHeight = BottomSheetBehavior.STATE_HALF_EXPANDED

    /**
     * Compose state given to the panel as its hidden flag. Writing it from onStateChanged
     * recomposes the panel; only STATE_COLLAPSED makes it true.
     */
    private val sheetExpandedState = mutableStateOf(false) // true = collapsed

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = DualAppBarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Present only when the activity is recreated; a restored camera position then stops the
        // journey from zooming to fit.
        savedInstanceState?.let {
            cameraPosition = BundleCompat.getParcelable(it, "CAMERA_POSITION", CameraPosition::class.java)
            // From API 33 the typed getSerializable is used. Older versions use the untyped call
            // with a safe cast, so a value of another type becomes null.
            locateButtonState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("LOCATE_BUTTON_STATE", TrackingState::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("LOCATE_BUTTON_STATE") as? TrackingState
            }
        }

        // The same version split is used for each intent extra: typed getters from API 33, and
        // deprecated untyped getters with safe casts below it.
        val sdkInt = Build.VERSION.SDK_INT
        journeyResult = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_JOURNEY", UiJourneyResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_JOURNEY") as? UiJourneyResult
        }
        placeNames = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_PLACE_NAMES", PlaceNames::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_PLACE_NAMES") as? PlaceNames
        }
        currentLocationType = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_CURRENT_LOCATION", RouteLabels::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("EXTRA_CURRENT_LOCATION") as? RouteLabels
        }

        // The container must hold a SupportMapFragment; the controller wraps it and draws onto its
        // map.
        val mapFragment = supportFragmentManager.findFragmentById(IdRes.fragmentContainer) as SupportMapFragment

        viewSlice = CyclingMapController(mapFragment)

        // The journey must be set before initComposeViews, which reads the features, type,
        // duration and distance from this view model.
        cyclingViewModel.setJourney(this, journeyResult, placeNames, currentLocationType)

        // Updates start here, but they are observed only after the map reports it is initialised.
        cyclingMapViewModel.startLocationUpdates()

        // Sensor readings arriving before the map is ready are dropped inside observeBearing.
        observeBearing()

        // Creates bottomSheetBehavior, which the collapse, toggle and restore calls below depend
        // on.
        setupGrabberClick()

        initComposeViews()

        registerBackHandler()

        setupTopBarButtons()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so binding and listener assignment repeat when the activity returns
        // from the stopped state.
        initMapController()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the location setting on each resume, so the GPS-off view and confirm dialog
        // reflect changes made in settings.
        updateMapForState()
        // Sensors run only while resumed, to match stopSensors in onPause.
        cyclingMapViewModel.startSensors()
    }

    override fun onPause() {
        super.onPause()
        cyclingMapViewModel.stopSensors()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are read back in onCreate when the activity is recreated.
        outState.putSerializable("LOCATE_BUTTON_STATE", viewSlice.state)
        outState.putParcelable("CAMERA_POSITION", viewSlice.map.cameraPosition)
        super.onSaveInstanceState(outState)
    }

    private fun initMapController() {
        viewSliceHelper.bind(this.lifecycle, binding.contentLayout, viewSlice)
        viewSlice.listener = object : CyclingMapController.MapCallbacks {

            // Runs once the controller's map is usable. Everything that draws on the map or reacts
            // to location is set up here, not in onCreate.
            override fun onMapInitialized() {
                // The controller's own my-location button is turned off when the view model
                // reports location as available.
                if (cyclingMapViewModel.isLocationAvailable()) {
                    viewSlice.disableMyLocationButton()
                }
                viewSlice.setBearing()
                viewSlice.showNotTracking()
                viewSlice.attachCompassButton()
                // Padding follows the sheet's current top, so map content is not drawn under the
                // sheet and footer.
                updateMapPadding()
                // The journey is observed only now so that markers and polylines have a map to
                // land on.
                observeJourneyPath()

                cyclingMapViewModel.getLocationUpdates().observe(this@CyclingMapActivity) { locationUpdate ->
                    if (locationUpdate.status == LocationStatus.Found) {
                        val newLocation = locationUpdate.location
                        // Only re-centre when there was no previous fix or the user moved more than a metre
                        val hasMoved = if (lastKnownLocation != null) {
                            // distanceTo returns metres. For example, a fix 0.8 m from the last
                            // one gives hasMoved false and the camera stays put; 3 m gives true.
                            newLocation != null && lastKnownLocation!!.distanceTo(newLocation) > 1f
                        } else {
                            true
                        }
                        // The new fix is stored even when hasMoved is false, so the next
                        // comparison is against the latest fix.
                        lastKnownLocation = newLocation!!
                        // Keeps the not-tracking look while the controller has no found flag, for
                        // example after a pan cleared it.
                        if (!viewSlice.isLocationFound()) {
                            viewSlice.showNotTracking()
                        }
                        if (hasMoved) {
                            // The marker is updated and the camera recentred only on real
                            // movement.
                            viewSlice.updateLocation(
                                this@CyclingMapActivity,
                                newLocation.latitude,
                                newLocation.longitude,
                                newLocation.accuracy,
                            )
                            viewSlice.moveToTrackedLocation(newLocation.latitude, newLocation.longitude)
                        }
                    } else if (locationUpdate.status != LocationStatus.GpsOff &&
                        locationUpdate.status != LocationStatus.PermissionNotAccepted
                    ) {
                        // SignalLost and FoundOutsideUK show the lost-signal view. Any other
                        // status outside GpsOff and PermissionNotAccepted changes nothing.
                        if (locationUpdate.status == LocationStatus.SignalLost ||
                            locationUpdate.status == LocationStatus.FoundOutsideUK
                        ) {
                            viewSlice.setLocationFound(false)
                            viewSlice.showLostSignal()
                        }
                    } else {
                        // Reached only for GpsOff or PermissionNotAccepted.
                        viewSlice.setLocationFound(false)
                        viewSlice.showGpsOff()
                    }
                }

                // Applied after the observer is registered, so the restored tracking mode uses the
                // current update value.
                locateButtonState?.also {
                    updateLocateButton(it)
                }
            }

            // Handles the locate button in three cases: location usable, location services off, or
            // permission missing.
            override fun onLocateRequested() {
                if (cyclingMapViewModel.isLocationAvailable() && cyclingMapViewModel.isLocationEnabled()) {
                    // Location available and enabled - re-emit the current status
                    cyclingMapViewModel.getLocationUpdates().value?.status?.let { status ->
                        viewSlice.onLocationStatusChanged(
                            bearing,
                            status,
                            lastKnownLocation,
                            viewSlice.nextState(),
                        )
                    }
                } else if (!cyclingMapViewModel.isLocationEnabled()) {
                    // Location services disabled - show settings dialog
                    AlertDialogs.showLocationSettingsDialog(this@CyclingMapActivity)
                } else if (!cyclingMapViewModel.isLocationAvailable()) {
                    // Location enabled but no permissions - request permissions
                    with(PermissionHelper) { this@CyclingMapActivity.requestPermissionsFromActivity(
                        locationPermissions,
                        onRejected = {
                            AlertDialogs.showPromptDialog(
                                this@CyclingMapActivity,
                                DialogInterface.OnClickListener { _, _ ->
                                    ActivityNavigator.openAppSettings(this@CyclingMapActivity)
                                },
                            )
                        },
                        onPreviouslyRejected = {
                            viewSlice.disableMyLocationButton()
                            cyclingMapViewModel.getLocationUpdates().value?.status?.let { status ->
                                viewSlice.onLocationStatusChanged(
                                    bearing,
                                    status,
                                    lastKnownLocation,
                                    viewSlice.nextState(),
                                )
                            }
                        },
                    ) }
                }
            }

            // FollowingMe uses the live sensor bearing. Other states keep the saved camera bearing
            // and target, so the view returns to where it was. It does nothing when location is
            // unusable or no update has arrived yet.
            fun updateLocateButton(targetState: TrackingState) {
                if (cyclingMapViewModel.isLocationAvailable() && cyclingMapViewModel.isLocationEnabled()) {
                    cyclingMapViewModel.getLocationUpdates().value?.status?.let { status ->
                        viewSlice.onLocationStatusChanged(
                            if (targetState == TrackingState.FollowingMe) bearing else cameraPosition?.bearing,
                            status,
                            lastKnownLocation,
                            targetState,
                            cameraPosition?.target,
                        )
                    }
                }
            }

            // Zooming in or out collapses the sheet to give the map more room.
            override fun onZoomOut(zoom: Double) {
                collapseBottomSheet()
            }

            override fun onZoomIn(zoom: Double) {
                collapseBottomSheet()
            }

            // A pan clears the found flag. The not-tracking look is shown only if the current
            // status is Found, so GPS-off and lost-signal views stay.
            override fun onCameraPanned() {
                viewSlice.setLocationFound(false)
                val locationUpdate = cyclingMapViewModel.getLocationUpdates().value

                if (locationUpdate?.status == LocationStatus.Found) {
                    viewSlice.showNotTracking()
                }
            }

            // Intentionally empty; camera motion is handled by onCameraMoveStarted and
            // onCameraPanned.
            override fun onCameraMoving() {
            }

            // A tap on the map returns an expanded portrait sheet to its resting state.
            override fun onMapTapped() {
                restoreSheetState()
            }

            override fun onCameraMoveStarted(cameraPosition: CameraPosition) {
                // The parameter shadows the field, so the qualified this is needed to store it.
                this@CyclingMapActivity.cameraPosition = cameraPosition
            }

            // Rotating the map collapses the sheet, as zooming does.
            override fun onBearingChanged() = collapseBottomSheet()

        }
    }

    /**
     * Redraws on every emission, but only when the first leg has a coordinate path. Markers and
     * polylines come from the view model's legInstructions and legTitles, not from the emitted
     * journey itself.
     */
    private fun observeJourneyPath() {

        cyclingViewModel.getJourneyLiveData().observe(this) { journey ->
            journey?.legList?.firstOrNull()?.path?.coordinatePath?.let {
                drawMapMarkers(cyclingViewModel.legInstructions)
                drawPolylines(cyclingViewModel.legTitles)
            }
        }
    }

    /**
     * A null list does nothing. With a saved camera the map returns to it; otherwise it fits all
     * marker positions once the layout gives a bottom inset.
     */
    private fun drawMapMarkers(mapMarkers: List<CyclingMapController.SliceMarker>?) {
        mapMarkers?.let { markers ->
            viewSlice.addMarkers(markers)
            if (cameraPosition != null) {
                viewSlice.onCameraMove(cameraPosition!!)
            } else {
                whenMapLaidOut { bottomInset ->
                    viewSlice.zoomToBounds(markers.map { it.position }, computeAvailableMapWidth(), bottomInset)
                }
            }
        }
    }

    /**
     * All polylines' coordinates are flattened into one list for the bounds. Because this runs
     * after drawMapMarkers, its zoom-to-fit is the last one issued.
     */
    private fun drawPolylines(polyLineList: List<StreetMapPolyline>?) {
        polyLineList?.let { polyLines ->
            viewSlice.drawPolylines(polyLines)
            if (cameraPosition != null) {
                viewSlice.onCameraMove(cameraPosition!!)
            } else {
                whenMapLaidOut { bottomInset ->
                    viewSlice.zoomToBounds(polyLines.map { it.coordinates.map { c -> LatLng(c.latitude, c.longitude) } }.flatten(), computeAvailableMapWidth(), bottomInset)
                }
            }
        }
    }

    /**
     * The bottom inset passed on is the sheet top plus footer height minus twice the listener's
     * value. For example, top 1200, footer 100 and value 40 give 1220.
     */
    private fun whenMapLaidOut(callback: (Int) -> Unit) {
        AccessibilityViewUtils.addInsetsListener(binding.contentLayout) {
            callback(binding.bottomSheet.root.top + binding.footerLayout.height - it * 2)
        }
    }

    /**
     * Subtracts the actions layout width on both sides. For example, a 1080 px container and a 120
     * px actions layout leave 840 px for bounds fitting.
     */
    private fun computeAvailableMapWidth(): Int {
        return binding.fragmentContainer.width - binding.actionsLayout.width * 2
    }

    /**
     * Does nothing if the sheet has not been set up.
     */
    private fun collapseBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Values that are not a Number are dropped. In FollowingMe mode the camera is rotated to the
     * heading. The heading marker is drawn relative to the camera: a sensor reading of 90 with a
     * camera bearing of 30 gives 60.
     */
    private fun observeBearing() {

        cyclingMapViewModel.getSensorState().observe(this) { angle ->
            (angle as? Number)?.toFloat()?.also {
                if (viewSlice.isMapReady()) {
                    bearing = it
                    if (viewSlice.state == TrackingState.FollowingMe) {
                        viewSlice.moveCameraTo(viewSlice.userLocation, it, false)
                    }
                    viewSlice.setHeading(it - viewSlice.map.cameraPosition.bearing)
                }
            }
        }
    }

    /**
     * When location is off, the view shows GPS off. If the journey starts or ends at the current
     * location (FROM or TO), a confirm dialog is also shown, and its positive press with id 0
     * opens location settings.
     */
    private fun updateMapForState() {
        if (!cyclingMapViewModel.isLocationEnabled()) {
            currentLocationType?.also { locationType ->
                if (locationType == RouteLabels.FROM || locationType == RouteLabels.TO) {
                    AlertDialogPresenter.showConfirmFragment(this)
                }
            }
            viewSlice.showGpsOff()
        } else {
            viewSlice.showNotTracking()
        }
    }

    /**
     * Bottom padding is the content height minus the sheet top, footer height and bottomSpacing.
     * For example, 2000 - (1200 + 100 + 32) gives 668 px.
     */
    private fun updateMapPadding() {
        binding.fragmentContainer.setPadding(
            0,
            0,
            0,
            binding.contentLayout.height - (
                binding.bottomSheet.root.top + binding.footerLayout.height +
                    resources.getDimension(DimenRes.bottomSpacing).toInt()
                ),
        )
    }

    /**
     * The grabber gets a content description and toggles the sheet on click.
     */
    private fun setupGrabberClick() {
        setupBottomSheet()
        AccessibilityViewUtils.setContentDescriptionRes(binding.bottomSheet.contentLayout, StringRes.grabberContentDescription)
        binding.bottomSheet.contentLayout.setOnClickListener { toggleBottomSheet() }
    }

    /**
     * In landscape it only expands. In portrait, collapsed goes to half-expanded and any other
     * state goes to expanded, so an expanded sheet stays expanded here.
     */
    private fun toggleBottomSheet() {
        if (DisplayUtils.isLandscape(this)) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            } else {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun setupBottomSheet() {
        // isFitToContents false lets the sheet use its half-expanded state; the peek height is 130
        // dp.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(IdRes.bottomSheet))

        bottomSheetBehavior?.apply {
            isFitToContents = false
            peekHeight = DisplayUtils.dpToPx(this@CyclingMapActivity, 130).toInt()

            // In landscape the sheet can hide and skips the collapsed state, so its resting state
            // is expanded.
            if (DisplayUtils.isLandscape(this@CyclingMapActivity)) {
                isHideable = true
                skipCollapsed = true
                this@CyclingMapActivity.peekHeight = BottomSheetBehavior.STATE_EXPANDED
            } else {
                isHideable = false
                skipCollapsed = false
                this@CyclingMapActivity.peekHeight = BottomSheetBehavior.STATE_HALF_EXPANDED
            }

            // Starts the sheet in the resting state chosen above.
            state = this@CyclingMapActivity.peekHeight
        }

        setupSheetCallback()
    }

    private fun setupSheetCallback() {

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Past 70% of the slide, the locate button and card shrink to nothing; below it
                // they scale back. A new animation starts on every slide event.
                if (slideOffset > 0.7f) {
                    binding.locateUserButton.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                    binding.cardView.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                } else {
                    binding.locateUserButton.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                    binding.cardView.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                }

                // Padding is refreshed during drags and settling so the map follows the sheet, not
                // just its final state.
                when (bottomSheetBehavior?.state) {
                    BottomSheetBehavior.STATE_DRAGGING,
                    BottomSheetBehavior.STATE_SETTLING,
                    -> updateMapPadding()
                }
            }

            // Each settled state refreshes the padding and sets the hidden flag true only for
            // STATE_COLLAPSED.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                updateMapPadding()
                sheetExpandedState.value = newState == BottomSheetBehavior.STATE_COLLAPSED
            }
        })
    }

    private fun initComposeViews() {
        // The composition is disposed when the view leaves the window.
        binding.bottomSheet.composeView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindow,
            )

            setContent {
                // Panel values are read from the view model when composition runs. The mode string
                // must match a TransportMode name, or valueOf throws.
                CyclingPanelView(
                    hidden = sheetExpandedState,
                    backgroundColor = ColorRes.panelBackground,
                    serviceStatus = cyclingViewModel.featureType,
                    stops = cyclingViewModel.features,
                    origin = cyclingViewModel.getTotalDuration()?.let { formatMinutes(it) }.orEmpty(),
                    destination = cyclingViewModel.formatDistance(cyclingViewModel.getTotalDistance()),
                    onFeatureCardMoreButtonTapped = { url ->
                        analyticsUtil.track(UrlClickEvent())
                        cyclingViewModel.openUrl(this@CyclingMapActivity, url)
                    },
                    onSurveyButtonTapped = {
                        analyticsUtil.track(ExitRequestEvent())
                        showExitDialog()
                    },
                    onServiceStatusTapped = { mode, busstop ->
                        analyticsUtil.track(StopModeEvent())
                        mode?.let { cyclingViewModel.openStopMode(this@CyclingMapActivity, TransportMode.valueOf(it), busstop) }
                    },
                    onOuterClick = {
                        toggleBottomSheet()
                    },
                )
            }
        }
    }

    /**
     * The first handler opens directions and the second opens support.
     */
    private fun showExitDialog() {
        val exitTitle = getString(StringRes.exitDialogTitle)
        val exitMessage = getString(StringRes.exitDialogMessage)
        val exitNegativeButton = getString(StringRes.exitDialogNegativeButton)
        val exitPositiveButton = getString(StringRes.exitDialogPositiveButton)

        AlertDialogs.showDialog(
            this,
            exitTitle,
            exitMessage,
            exitNegativeButton,
            exitPositiveButton,
            { _, _ -> cyclingViewModel.openDirections(this@CyclingMapActivity) },
            { _, _ -> cyclingViewModel.openSupport(this@CyclingMapActivity) },
        )
    }

    /**
     * Back closes only this activity; the left app bar button goes through this callback too.
     */
    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    /**
     * The left button acts as back through the dispatcher. The right button calls finishAffinity,
     * which also finishes the activities below this one in the task that share its affinity.
     */
    private fun setupTopBarButtons() {
        AccessibilityViewUtils.setContentDescriptionRes(binding.leftAppBarButton, StringRes.backButtonContentDescription)
        AccessibilityViewUtils.setContentDescriptionRes(binding.rightAppBarButton, StringRes.closeButtonContentDescription)

        binding.leftAppBarButton.setOnClickListener(
            object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    onBackPressedDispatcher.onBackPressed()
                }
            },
        )

        binding.rightAppBarButton.setOnClickListener(
            object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    finishAffinity()
                }
            },
        )

        // ENTER or D-pad centre triggers on key release and is consumed. Other keys and the press
        // itself return false so default handling still runs.
        binding.leftAppBarButton.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP &&
                (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            ) {
                onBackPressedDispatcher.onBackPressed()
                true
            } else {
                false
            }
        }

        binding.rightAppBarButton.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP &&
                (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            ) {
                finishAffinity()
                true
            } else {
                false
            }
        }
    }

    /**
     * Only an expanded portrait sheet is moved back to its resting state; landscape and other
     * states are left unchanged.
     */
    private fun restoreSheetState() {
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED &&
            !DisplayUtils.isLandscape(this)
        ) {
            bottomSheetBehavior?.state = peekHeight
        }
    }

    companion object {}

    /**
     * Only dialog id 0 is handled, by opening location settings; other ids are ignored.
     */
    override fun onPositiveClick(dialogId: Int) {
        when (dialogId) {
            0 -> ActivityNavigator.openLocationSettings(this)
        }
    }

    /**
     * Intentionally empty; declining leaves the GPS-off view as shown.
     */
    override fun onNegativeClick(dialogId: Int) {
    }
}
