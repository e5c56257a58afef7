/*
 * Shows one leg of a planned journey on a map, with route guide text in a bottom sheet, start and
 * end markers, the drawn route and the user's live location and compass heading. onCreate restores
 * any saved camera and locate-button state, reads the leg, the next leg and two current-location
 * flags from the intent, and gives the leg to the view model so it can load directions. Nothing is
 * drawn until the map controller reports onMapInitialized. From then on, route state, location
 * state and sensor heading arrive through LiveData observers and update the shared
 * SliceMapController. The fields cameraPosition, lastKnownLocation and heading are shared state:
 * the callbacks write them, and drawing and restore logic read them.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import app.alerts.AlertDialogFragment
import app.alerts.AlertDialogPresenter
import app.alerts.AlertDialogs
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import bottomsheet.ActivityNavigator
import bottomsheet.ViewSliceBinder
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import app.ui.binding.MapOverlayBinding
import location.LocationStatus
import app.marker.MapOverlayTypes.LegMarkerType
import app.marker.MapOverlayTypes.TransportMarkerType
import res.R
import journey.planning.RouteState
import app.busstop.map.SliceMapController
import app.busstop.map.SliceMapController.SliceMarker
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.directions.Directions
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton.TrackingState

/**
 * Implements AlertDialogFragment.Listener so that dialog button presses come back to
 * onPositiveClick and onNegativeClick.
 */
class JourneyPlannerMapActivity : JourneyPlannerMapActivityInjectionBase(), AlertDialogFragment.Listener {

    private lateinit var binding: MapOverlayBinding
    /**
     * Obtained through viewModels(), so the same view model outlives configuration changes while
     * this activity is recreated.
     */
    private val viewModel: JourneyPlannerMapViewModel by viewModels()

    // Data
    private var lastKnownLocation: Location? = null
    /**
     * The leg being displayed, read from the intent. When it is null, the view model gets no leg,
     * directions are not loaded and updateRouteGuide never runs.
     */
    private var journeyLeg: UiJourneyLegResult? = null
    /**
     * Read from the intent and never changed. Its mode chooses the end marker in addRouteMarkers
     * and the wording of the route guide; null means there is no following leg.
     */
    private var nextJourneyLeg: UiJourneyLegResult? = null
    /**
     * When true, no start marker is drawn and the first camera move centres on the start point
     * instead of the default framing.
     */
    private var isFromCurrentLocation: Boolean = false
    private var isToCurrentLocation: Boolean = false

    // Locations
    private var departLatitude: Double = 0.0
    /**
     * Filled only by updateRouteGuide and then combined into departLatLng and arriveLatLng.
     */
    private var departLongitude: Double = 0.0
    private var arriveLatitude: Double = 0.0
    private var arriveLongitude: Double = 0.0

    // Google map
    lateinit var viewSlice: SliceMapController
    /**
     * Set from the saved state, and replaced each time the camera starts moving. Whenever it is
     * non-null, drawRoute and addRouteMarkers restore this view instead of refitting the camera to
     * the route.
     */
    private var cameraPosition: CameraPosition? = null
    /**
     * Restored from the saved state and applied once, at the end of onMapInitialized, through
     * updateLocationForState.
     */
    private var locateButtonState: LocateUserFloatingActionButton.TrackingState? = null

    // Sensor state
    private var heading: Float = 0f

    /**
     * Not assigned in this class, so it must be set before onCreate reaches setupMapCallbacks;
     * reading an unset lateinit throws.
     */
    lateinit var viewSliceHelper: ViewSliceBinder


    companion object {}

    /**
     * The order of steps matters. The intent extras, including nextJourneyLeg, must be read before
     * updateRouteGuide uses them, and viewSlice must exist before setupMapCallbacks and
     * observeHeading touch it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Retrieve saved camera position and locate button state if available
        savedInstanceState?.let { state ->
            cameraPosition = BundleCompat.getParcelable(state, "key_camera_position", CameraPosition::class.java)
            // From Tiramisu onward the typed getSerializable is used, and the deprecated untyped
            // one before that. Either way, a missing key or a value of the wrong type gives null.
            locateButtonState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (state.getSerializable("LOCATE_BUTTON_STATE", TrackingState::class.java) as? TrackingState)
            } else {
                @Suppress("DEPRECATION")
                (state.getSerializable("LOCATE_BUTTON_STATE") as? TrackingState)
            }
        }


        // Extract data from the intent
        journeyLeg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Same split by API level as above. The safe cast makes a missing or mismatched extra
            // come out as null instead of throwing.
            intent.getParcelableExtra("EXTRA_JOURNEY_LEG", UiJourneyLegResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_JOURNEY_LEG") as? UiJourneyLegResult
        }
        nextJourneyLeg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("EXTRA_NEXT_JOURNEY_LEG", UiJourneyLegResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("EXTRA_NEXT_JOURNEY_LEG") as? UiJourneyLegResult
        }
        isFromCurrentLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The !! makes both current-location flags required extras: if either is missing,
            // onCreate throws a NullPointerException.
            intent.getSerializableExtra("EXTRA_IS_FROM_CURRENT_LOCATION", Boolean::class.javaObjectType)!!
        } else {
            @Suppress("DEPRECATION")
            (intent.getSerializableExtra("EXTRA_IS_FROM_CURRENT_LOCATION") as? Boolean)!!
        }
        isToCurrentLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_IS_TO_CURRENT_LOCATION", Boolean::class.javaObjectType)!!
        } else {
            @Suppress("DEPRECATION")
            (intent.getSerializableExtra("EXTRA_IS_TO_CURRENT_LOCATION") as? Boolean)!!
        }

        // The cast throws if R.id.google_map is not a SupportMapFragment in the inflated layout.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.google_map) as SupportMapFragment
        viewSlice = SliceMapController(mapFragment)
        // The leg is handed over before loadDirections is called. The result is delivered through
        // getLiveData, which is observed only after the map reports it is initialized.
        journeyLeg?.let { journeyLeg ->
            viewModel.setUiJourneyLegResult(journeyLeg)
            viewModel.loadDirections()
            updateRouteGuide(journeyLeg)
        }
        // Setup map callbacks
        setupMapCallbacks()
        // Starts the feed for locationState, which onMapInitialized observes and the camera
        // callbacks read.
        viewModel.startLocationUpdates()
        observeHeading()

    }

    /**
     * Sensor updates are stopped here and restarted in onResume, so heading events arrive only
     * while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopSensorUpdates()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission granted in system settings is picked up as soon as
        // the user returns.
        updateLocationState()
        viewModel.startSensorUpdates()
    }

    /**
     * Uses the same keys that onCreate reads. The camera is read live from the map here, not from
     * the cameraPosition field.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Save the current state of the LocateUserFloatingActionButton
        outState.putSerializable("LOCATE_BUTTON_STATE", viewSlice.state)
        outState.putParcelable("key_camera_position", viewSlice.map.cameraPosition)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only the first route is used, and first() throws if routes is empty. The distance is the sum
     * of every leg's distanceInMetres, starting from 0.
     */
    private fun drawRoute(directions: Directions) {
        val route = directions.routes.first()

        // calculate the journey distance
        val distance = route.legs.fold(0) { total, leg ->
            total + leg.distanceInMetres
        }

        // show distance under 500 meters in meters
        // show distance over 500 meters in miles
        if (distance <= 500) {
            binding.bottomSheet.thirdText.text = getString(R.string.distanceInMeters, distance)
        } else {
            // Converts metres to miles, so 1200 m is shown as about 0.75 miles.
            binding.bottomSheet.thirdText.text = getString(R.string.distanceInMiles, distance * 0.0006213712f)
        }

        // Joins the polylines of all legs, in order, into one continuous list of points for a
        // single polyline.
        val routePoints = route.legs.flatMap { leg ->
            leg.polyline.map { polylinePoint ->
                LatLng(polylinePoint.latitude, polylinePoint.longitude)
            }
        }

        // Draw the route polyline and update the camera
        viewSlice.clearMarkers()
        // The markers are cleared first so that the ones placed in onMapInitialized are not
        // duplicated. The new markers use the route's own start and end points rather than the
        // leg's coordinates.
        addRouteMarkers(
            LatLng(
                route.getStartPoint().latitude,
                route.getStartPoint().longitude,
            ),
            LatLng(
                route.getEndPoint().latitude,
                route.getEndPoint().longitude,
            ),
        )
        // The camera move inside addRouteMarkers is followed by this one. Without a saved
        // position, the final view frames every route point.
        viewSlice.drawPolyline(routePoints)

        // Set the ideal camera zoom is saved or update the camera to include whole journey
        cameraPosition?.let { viewSlice.setCamera(it) } ?: run { viewSlice.updateCamera(points = routePoints) }
    }

    /**
     * Updates the route guide with journey leg details.
     *
     * @param journeyLeg Contains information about the specific leg of the journey
     */
    private fun updateRouteGuide(journeyLeg: UiJourneyLegResult) {
        // Determine the mode of transport for the next leg
        val mode = when (nextJourneyLeg?.mode) {
            // Rail-like modes, as well as the river bus, name the next leg itself. ELIZABETH_LINE
            // is not listed here, so it falls through to the current-location wording even though
            // addRouteMarkers gives it its own marker.
            TransportMode.TUBE, TransportMode.OVERGROUND, TransportMode.THAMES_LINK, TransportMode.DLR,
            TransportMode.TFLRAIL, TransportMode.NATIONAL_RAIL, TransportMode.CABLE_CAR ->
                getString(R.string.routeGuideTemplateLine, nextJourneyLeg?.name)

            TransportMode.RIVER_BUS ->
                getString(R.string.routeGuideTemplateRiverBus, nextJourneyLeg?.name)

            // Tram and bus use the name of the next leg's departure point, meaning the stop the
            // user walks or cycles to.
            TransportMode.TRAM, TransportMode.BUS ->
                getString(R.string.routeGuideTemplateTram, nextJourneyLeg?.departurePoint?.name)

            else -> getString(R.string.routeGuideCurrentLocation)
        }

        // Update UI to display information about the upcoming bus stop if it's a bus leg
        if (nextJourneyLeg?.mode == TransportMode.BUS) {
            // Set route guide stop text based on stop letter availability
            if (journeyLeg.arrivalPoint?.stopLetter.isNullOrBlank()) {
                // The stop letter is taken from the current leg's arrival point, because that is
                // where the next bus leg is boarded.
                binding.bottomSheet.secondText.text = getString(R.string.routeGuideStop)
            } else {
                binding.bottomSheet.secondText.text = getString(R.string.routeGuideStopWithLetter, journeyLeg.arrivalPoint?.stopLetter)
            }
            // The stop line is shown only when the next leg is a bus, and it is hidden in every
            // other case.
            AccessibilityViewUtils.show(binding.bottomSheet.secondText)
        } else {
            // Hide stop details if it's not a bus leg
            AccessibilityViewUtils.hide(binding.bottomSheet.secondText)
        }

        // Determine the appropriate route guide instruction based on the destination and leg type
        val routeGuideText = when {
            // If the destination is the current location
            isToCurrentLocation -> getString(R.string.routeGuideDestinationCurrentLocation)

            // If the current context is walking
            journeyLeg.isWalking() -> getString(R.string.routeGuideTemplateWalk, mode)

            // If the current context is cycling
            journeyLeg.isCycling() -> getString(R.string.routeGuideTemplateCycle, mode)

            // Default case if no specific instructions are applicable
            else -> null
        }

        // Display the route guide instruction and update content description
        binding.bottomSheet.firstText.text = routeGuideText
        // The heading string is appended directly to the visible text with no separator, which
        // gives the content description read out for this view.
        binding.bottomSheet.firstText.contentDescription = "${binding.bottomSheet.firstText.text}${getString(R.string.heading)}"

        // Set coordinates for depart and arrive points
        arriveLatitude = journeyLeg.arrivalPoint?.coordinates?.latitude ?: 1.0
        arriveLongitude = journeyLeg.arrivalPoint?.coordinates?.longitude ?: 1.0
        departLatitude = journeyLeg.departurePoint?.coordinates?.latitude ?: 1.0
        departLongitude = journeyLeg.departurePoint?.coordinates?.longitude ?: 1.0

        // Create LatLng objects for both depart and arrive points
        departLatLng = LatLng(departLatitude, departLongitude)
        // These values are read in onMapInitialized, so this method must have run before the map
        // finishes initializing.
        arriveLatLng = LatLng(arriveLatitude, arriveLongitude)
    }

    /**
     * Assigned only in updateRouteGuide, which runs only when the intent carried a journey leg.
     */
    private lateinit var arriveLatLng: LatLng
    private lateinit var departLatLng: LatLng

    /**
     * Adds at most two markers: a start marker chosen from this leg's mode and an end marker
     * chosen from the next leg's mode. Afterwards it restores the saved camera or makes an initial
     * camera move.
     */
    private fun addRouteMarkers(startLatLng: LatLng, endLatLng: LatLng) {
        val startMarker = when {
            // No start marker when the journey starts from the current location
            isFromCurrentLocation -> null
            // Walking and cycling legs get their own start icons, and every other mode gets the
            // generic start icon.
            journeyLeg?.mode == TransportMode.WALKING -> LegMarkerType(LegMarkerType.Kind.WALK)
            journeyLeg?.mode == TransportMode.CYCLE -> LegMarkerType(LegMarkerType.Kind.CYCLE)
            else -> LegMarkerType(LegMarkerType.Kind.GENERIC)
        }
        // THAMES_LINK and NATIONAL_RAIL share the same kind. When there is no next leg, or its
        // mode is not listed, the end is marked as the destination.
        val endMarker = when (nextJourneyLeg?.mode) {
            TransportMode.TUBE -> TransportMarkerType(TransportMarkerType.Kind.UNDERGROUND)
            TransportMode.OVERGROUND -> TransportMarkerType(TransportMarkerType.Kind.OVERGROUND)
            TransportMode.THAMES_LINK -> TransportMarkerType(TransportMarkerType.Kind.NATIONAL_RAIL)
            TransportMode.DLR -> TransportMarkerType(TransportMarkerType.Kind.DLR)
            TransportMode.TFLRAIL -> TransportMarkerType(TransportMarkerType.Kind.TFL_RAIL)
            TransportMode.NATIONAL_RAIL -> TransportMarkerType(TransportMarkerType.Kind.NATIONAL_RAIL)
            TransportMode.CABLE_CAR -> TransportMarkerType(TransportMarkerType.Kind.CABLE_CAR)
            TransportMode.TRAM -> TransportMarkerType(TransportMarkerType.Kind.TRAM)
            TransportMode.BUS -> TransportMarkerType(TransportMarkerType.Kind.BUS)
            TransportMode.RIVER_BUS -> TransportMarkerType(TransportMarkerType.Kind.RIVER)
            TransportMode.ELIZABETH_LINE -> TransportMarkerType(TransportMarkerType.Kind.ELIZABETH)
            else -> TransportMarkerType(TransportMarkerType.Kind.DESTINATION)
        }
        // Collect the markers to draw on the map
        val markers: MutableList<SliceMarker> = mutableListOf<SliceMarker>()
        // The start marker is null only when the journey starts from the current location.
        if (startMarker != null) {
            markers += SliceMarker(
                markerType = startMarker,
                position = startLatLng,
            )
        }
        markers += SliceMarker(
            markerType = endMarker,
            position = endLatLng,
        )
        // All markers are sent in one call so they are added together.
        viewSlice.addMarkers(markers)

        // Update the camera position to focus on the new route
        cameraPosition?.let { viewSlice.setCamera(it) } ?: run {
            // With no saved camera, a journey from the current location is centred on its start
            // point; otherwise updateCamera runs with its default arguments.
            when {
                isFromCurrentLocation -> viewSlice.updateCamera(startLatLng)
                else -> viewSlice.updateCamera()
            }
        }
    }

    /**
     * Binds the bottom sheet to the map controller for this lifecycle, then registers every map
     * callback. Those callbacks are the only place that starts observing route and location state.
     */
    private fun setupMapCallbacks() {
        // Passing the lifecycle ties the binding to this activity's lifecycle.
        viewSliceHelper.bind(lifecycle, findViewById(R.id.bottom_sheet_container), viewSlice)
        viewSlice.setCallbacks(object : SliceMapController.MapCallbacks {
            override fun onCameraIdle() {
                // When location is both on and permitted, and a status is already known, the
                // locate button moves on to its next tracking state. Without a known status,
                // nothing happens.
                if (viewModel.isLocationEnabled() && viewModel.hasLocationPermission()) {
                    viewModel.locationState.value?.let {
                        it.status?.let {
                            updateLocationForState(viewSlice.nextState())
                        }
                    }
                } else {
                    // Location being off is checked first, so the permission request below runs
                    // only when location is on but permission is missing.
                    if (!viewModel.isLocationEnabled()) {
                        // Shows the location settings dialog; a positive press with dialog id 0
                        // then opens location settings in onPositiveClick.
                        AlertDialogs.showLocationSettingsDialog(this@JourneyPlannerMapActivity)
                    } else if (!viewModel.hasLocationPermission()) {
                        // On a fresh rejection, the user is prompted to open the app settings. On
                        // an earlier rejection, the locate button is disabled and the map is still
                        // refreshed with the last known location and status.
                        with(PermissionHelper) { this@JourneyPlannerMapActivity.requestPermissionsFromActivity(
                            locationPermissions,
                            onRejected = { AlertDialogs.showPromptDialog(this@JourneyPlannerMapActivity) { _, _ -> ActivityNavigator.openAppSettings(this@JourneyPlannerMapActivity) } },
                            onPreviouslyRejected = {
                                viewSlice.disableMyLocationButton()
                                viewModel.locationState.value?.let {
                                    it.status?.let { status ->
                                        viewSlice.onLocationUpdate(
                                            bearing = heading,
                                            locationStatus = status,
                                            location = lastKnownLocation,
                                            targetState = viewSlice.nextState(),
                                        )
                                    }
                                }
                            },
                        ) }
                    }
                }
            }

            override fun onCameraStart() {
                AccessibilityViewUtils.show(binding.bottomSheet.contentCard)
            }

            override fun onLocationSignalLost() {
                AccessibilityViewUtils.hide(binding.bottomSheet.contentCard)
            }

            // The route state is observed only here, so drawRoute never runs before the map is
            // ready. Leg markers are placed straight away from the leg's coordinates, and the
            // saved camera and button state are applied last so they override the default framing.
            override fun onMapInitialized() {
                if (viewModel.isLocationEnabled()) {
                    viewSlice.disableMyLocationButton()
                }
                observeRouteState()
                viewSlice.showNotTracking()
                viewSlice.styleLocateButton(0F, 0F, 42f, 119f)
                // Each location update is routed by status; statuses not listed are ignored.
                viewModel.locationState.observe(this@JourneyPlannerMapActivity) { locationUpdate ->
                    when (locationUpdate.status) {
                        LocationStatus.Found -> {
                            // Update user location on the map
                            var userMoved: Boolean = false
                            // The map is redrawn only on the first fix or after a move of more
                            // than 1 metre. For example, a 0.5 m jitter updates lastKnownLocation
                            // but leaves the marker and camera alone.
                            if (lastKnownLocation != null) {
                                if (locationUpdate.location != null &&
                                    lastKnownLocation!!.distanceTo(locationUpdate.location!!) > 1f
                                ) {
                                    userMoved = true
                                }
                            } else {
                                // lastKnownLocation is null
                                userMoved = true
                            }
                            // With status Found, the location is treated as non-null, and the !!
                            // throws if it is not.
                            lastKnownLocation = locationUpdate.location!!
                            // Reset the button state to not tracking if location is found
                            if (!viewSlice.isLocationFound()) {
                                // If the controller does not currently consider the location
                                // found, the button is reset to not tracking.
                                viewSlice.showNotTracking()
                            }
                            if (userMoved) {
                                viewSlice.updateLocation(
                                    context = this@JourneyPlannerMapActivity,
                                    latitude = locationUpdate.location!!.latitude,
                                    longitude = locationUpdate.location!!.longitude,
                                    accuracy = locationUpdate.location!!.accuracy,
                                )
                                // The camera follows only if the controller is in a tracking
                                // state, and the controller itself decides that.
                                viewSlice.moveCameraIfTracking(
                                    lastKnownLocation!!.latitude,
                                    lastKnownLocation!!.longitude,
                                )
                            }
                        }

                        // A disabled GPS and a refused permission are shown the same way: the
                        // location is not found and the button shows GPS off.
                        LocationStatus.GpsOff,
                        LocationStatus.PermissionNotAccepted,
                            -> {
                            viewSlice.setLocationFound(false)
                            viewSlice.showGpsOff()
                        }

                        // Signal loss and a fix outside the UK both clear the found flag and show
                        // the lost-signal state.
                        LocationStatus.SignalLost,
                        LocationStatus.FoundOutsideUK,
                            -> {
                            // Update the map marker to reflect signal loss
                            viewSlice.setLocationFound(false)
                            viewSlice.showLostSignal()
                        }

                        else -> {
                        }
                    }
                }
                // Draws the markers from the leg's own coordinates before any directions arrive;
                // drawRoute later clears and replaces them.
                addRouteMarkers(departLatLng, arriveLatLng)
                cameraPosition?.let { viewSlice.setCamera(it) }
                // Applies the restored button state only once the map exists and the location
                // observer is registered.
                locateButtonState?.let { updateLocationForState(it) }
            }

            override fun onCameraMoving() {
                // Markers are resized on every camera movement event, using the size the
                // controller reports.
                viewSlice.updateMarkerSizes(viewSlice.getMarkerSize())
            }

            // A manual pan clears the found flag. If a fix is available, the button also drops
            // back to not tracking so the camera stops following.
            override fun onCameraPanned() {
                viewSlice.setLocationFound(false)
                if (viewModel.locationState.value?.status == LocationStatus.Found) {
                    viewSlice.showNotTracking()
                }
            }

            override fun onCameraMoveStarted(cameraPosition: CameraPosition) {
                // Recording the camera on every move start means a later drawRoute keeps the
                // user's view instead of refitting to the route.
                this@JourneyPlannerMapActivity.cameraPosition = cameraPosition
            }

            override fun onMapClosed() {
                // Closing the map behaves like the back button.
                onBackPressed()
            }

            /**
             * Update the location state of the map and button
             */
            private fun updateLocationForState(targetState: LocateUserFloatingActionButton.TrackingState) {
                // Nothing happens unless location is on and permitted and a status is known. In
                // that case, the current heading and last location are passed along together with
                // the requested state.
                if (viewModel.isLocationEnabled() && viewModel.hasLocationPermission()) {
                    viewModel.locationState.value.let { locationState ->
                        locationState?.status?.let {
                            viewSlice.onLocationUpdate(
                                bearing = heading,
                                locationStatus = it,
                                location = lastKnownLocation,
                                targetState = targetState,
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Without permission, the button shows GPS off, and the user is also asked to confirm only
     * when the journey starts or ends at the current location. With permission, the button shows
     * not tracking.
     */
    private fun updateLocationState() {
        // Check if the user has given location permissions
        if (!viewModel.hasLocationPermission()) {
            if (isFromCurrentLocation || isToCurrentLocation) {
                AlertDialogPresenter.showConfirmFragment(this)
            }
            // Show the 'GPS Off' button state
            viewSlice.showGpsOff()
        } else {
            viewSlice.showNotTracking()
        }
    }

    /**
     * Values that are not numbers, and values arriving before the map is ready, are dropped and
     * leave heading unchanged. The icon is turned relative to the camera's bearing: a heading of
     * 90 with a camera bearing of 30 gives 60.
     */
    private fun observeHeading() {
        viewModel.sensorState.observe(this) {
            (it as? Number)?.toFloat()?.let {
                if (viewSlice.isMapReady()) {
                    heading = it
                    if (viewSlice.state == TrackingState.FollowingMe) {
                        // In FollowingMe state, the camera is moved to the user location with the
                        // new heading as well.
                        viewSlice.moveCameraTo(viewSlice.userLocation, it, false)
                    }
                    viewSlice.setHeading(it - viewSlice.map.cameraPosition.bearing)
                }
            }
        }
    }

    /**
     * A resolved route is drawn, an unknown route leaves the map unchanged, and an empty route
     * shows a notice.
     */
    private fun observeRouteState() {
        viewModel.getLiveData().observe(this) { state ->
            when (state) {
                is RouteState.ResolvedRoute -> drawRoute(state.directions)
                is RouteState.UnknownRoute -> {
                }

                is RouteState.EmptyRoute -> AlertDialogs.showNotice(this)
            }
        }
    }

    /**
     * Negative presses are ignored for every dialog.
     */
    override fun onNegativeClick(dialogId: Int) {
    }

    /**
     * Only dialog id 0 triggers an action, opening location settings; any other id is ignored.
     */
    override fun onPositiveClick(dialogId: Int) {
        // Handle positive button press
        if (dialogId == 0) {
            ActivityNavigator.openLocationSettings(this)
        }
    }
}
