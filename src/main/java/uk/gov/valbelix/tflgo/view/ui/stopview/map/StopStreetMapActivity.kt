/*
 * Shows one transport stop on a Google map, along with the user's position, a locate button and a
 * card that names the stop and gives its distance. onCreate reads the stop's coordinates, names,
 * closed flag and transport modes from the launching Intent. It also restores the camera and
 * locate-button state after recreation, wraps the map fragment in a SliceMapController, and starts
 * location updates and bearing observation. onStart binds the controller and registers the map
 * callbacks. Once the map initialises, it chooses a marker for the stop's mode, positions the
 * camera and starts observing location fixes, which move the user dot and refresh the distance
 * text. The lastKnownLocation, cameraPosition, bearing and guideState fields are shared across
 * these observers and callbacks.
 */
package uk.gov.valbelix.tflgo.view.ui.stopview.map

import app.alerts.AlertDialogs
import android.animation.ObjectAnimator
import android.location.Location
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import app.ui.binding.LocateButtonsBinding
import bottomsheet.ActivityNavigator
import bottomsheet.ViewSliceBinder
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import events.BusStopMapEvent
import events.StopMapEvent
import guide.GuideState
import kotlin.math.roundToInt
import location.LocationStatus
import app.marker.MapOverlayTypes
import app.marker.MapOverlayTypes.Marker
import app.busstop.map.SliceMapController
import res.R
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton.TrackingState

open class StopStreetMapActivity : BaseStopMapActivity() {

    /**
     * Last fix reported with status Found, or null before the first one. It is both the reference
     * for the 1 m camera-move threshold and the origin for the distance shown in the header or
     * footer.
     */
    private var lastKnownLocation: Location? = null

    /**
     * Camera to reuse instead of centring on the stop. It is restored in onCreate or recorded at
     * the start of each camera move, and it wins over the default stop-centred zoom in
     * onMapInitialized and showStopMarker.
     */
    private var cameraPosition: CameraPosition? = null

    /**
     * Stop data below is set in onCreate from Intent extras, before onStart installs the map
     * callbacks that read it.
     */
    private lateinit var stopLatLng: LatLng
    private lateinit var stationName: String
    private lateinit var busStopName: String
    /**
     * When true, the bus card uses the closed colours and the closed header string.
     */
    private var stopClosed: Boolean = false
    /**
     * Exactly one mode picks a mode-specific marker, and for BUS the toolbar card. Zero or several
     * modes fall back to a generic marker and the footer card.
     */
    private lateinit var transportModeList: List<TransportMode>

    /**
     * Tracking state restored from a saved bundle and reapplied through applyTargetState once the
     * map is initialised.
     */
    private var locateButtonState: TrackingState? = null

    /**
     * Latest compass bearing, passed to onLocationUpdate whenever the camera goes idle or a target
     * state is applied.
     */
    private var bearing = 0F

    private val viewModel: StopStreetMapViewModel by viewModels()

    private lateinit var binding: LocateButtonsBinding

    lateinit var viewSlice: SliceMapController

    lateinit var viewSliceHelper: ViewSliceBinder

    /**
     * Records which card was last shown, so onCameraStart and onLocationSignalLost show or hide
     * the matching container.
     */
    private var guideState: GuideState = GuideState.NO_GUIDE_SHOWN

    override fun onStart() {
        super.onStart()
        setupMapCallbacks()
    }

    /**
     * Saves the tracking state and the live camera so that onCreate can restore them and
     * onMapInitialized can reapply them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(LOCATE_BUTTON_STATE, viewSlice.state)
        outState.putParcelable(CAMERA_POSITION, viewSlice.map.cameraPosition)
        super.onSaveInstanceState(outState)
    }

    /**
     * Updates that are null or arrive before the map is ready are dropped. Each accepted bearing
     * is stored for later onLocationUpdate calls and drives the heading indicator.
     */
    private fun observeBearing() {
        viewModel.sensorData().observe(this) { bearing: Float? ->
            var b = bearing

            if (b == null || !viewSlice.isMapReady()) {
                return@observe
            }

            this.bearing = b

            // While following the user, the camera is re-centred on the user and rotated to the
            // compass bearing without animation.
            if (viewSlice.state == TrackingState.FollowingMe) {
                viewSlice.moveCameraTo(
                    viewSlice.userLocation,
                    b!!,
                    false
                )
            }

            // The heading is drawn relative to the map's rotation: a sensor bearing of 90 with a
            // camera bearing of 30 gives a heading of 60.
            b = b!! - viewSlice.map.cameraPosition.bearing
            viewSlice.setHeading(b)
        }
    }

    /**
     * The controller must be bound to the lifecycle and layout container before its callbacks can
     * be used.
     */
    private fun setupMapCallbacks() {
        viewSliceHelper.bind(lifecycle, binding.containerStopStreetMap, viewSlice)
        viewSlice.setCallbacks(object : SliceMapController.MapCallbacks {
            override fun onMapInitialized() {
                // With location services on, the locate button starts in the not-tracking look;
                // otherwise it shows the GPS-off state.
                if (viewModel.isLocationEnabled()) {
                    viewSlice.disableMyLocationButton()
                    viewSlice.showNotTracking()
                } else {
                    viewSlice.showGpsOff()
                }
                viewSlice.styleLocateButton(0F, 0F, 42F, 180F)
                // Location observer; it is registered inside onMapInitialized so that every view
                // call below acts on a ready map.
                viewModel.locationUpdates().observe(this@StopStreetMapActivity) { locationStatus
                    ->
                    if (locationStatus.status == LocationStatus.Found) {
                        // The map, dot and header change on the first fix or when a fix lies more
                        // than 1 m from the previous one. A 0.6 m jitter therefore leaves them
                        // untouched.
                        var shouldMoveCamera = false
                        if (lastKnownLocation == null) {
                            shouldMoveCamera = true
                        } else if (locationStatus.location != null) {
                            val distance: Float = lastKnownLocation!!.distanceTo(locationStatus.location!!)
                            if (distance > 1) {
                                shouldMoveCamera = true
                            }
                        }
                        val locationUpdate = locationStatus.location!!
                        // Stored on every Found fix, even ones that do not move the camera, so the
                        // 1 m test always compares consecutive fixes.
                        lastKnownLocation = locationUpdate

                        if (!viewSlice.isLocationFound()) {
                            viewSlice.showNotTracking()
                        }

                        if (shouldMoveCamera) {
                            // Draws the user dot with its accuracy radius, then passes the same
                            // coordinates to moveCameraIfTracking.
                            viewSlice.updateLocation(
                                context = this@StopStreetMapActivity,
                                latitude = locationUpdate.latitude,
                                longitude = locationUpdate.longitude,
                                accuracy = locationUpdate.accuracy
                            )
                            viewSlice.moveCameraIfTracking(
                                locationUpdate.latitude,
                                locationUpdate.longitude
                            )
                        }

                        // Refreshes the distance text using the same choice as
                        // updateMarkerForMode: a single BUS mode updates the toolbar card, and
                        // anything else updates the footer.
                        if (shouldMoveCamera) {
                            if (transportModeList!!.size == 1) {
                                val mode = transportModeList!![0]
                                when (mode) {
                                    TransportMode.BUS -> updateMapBusHeader(true)
                                    else -> updateMapHeader(true)
                                }
                            } else {
                                updateMapHeader(true)
                            }
                        }
                    } else if (locationStatus.status == LocationStatus.GpsOff || locationStatus.status == LocationStatus.PermissionNotAccepted) {
                        viewSlice.setLocationFound(false)
                        viewSlice.showGpsOff()
                    } else if (locationStatus.status == LocationStatus.SignalLost || locationStatus.status == LocationStatus.FoundOutsideUK) {
                        viewSlice.setLocationFound(false)
                        viewSlice.showLostSignal()
                    }
                }

                // Draws the stop marker and card without a distance, because no fix may exist yet.
                updateMarkerForMode()

                // A restored or recorded camera takes precedence; otherwise the camera centres on
                // the stop at zoom 18.
                if (cameraPosition != null) {
                    viewSlice.setCamera(cameraPosition!!)
                } else {
                    viewSlice.moveCameraToPosition(stopLatLng, 18f)
                }
                if (locateButtonState != null) {
                    applyTargetState(locateButtonState!!)
                }
            }

            // With location on and permission granted, the latest cached status is forwarded with
            // the controller's next state. With location off, the settings dialog opens. With
            // permission missing, it is requested. Nothing happens if no status has arrived yet.
            override fun onCameraIdle() {
                if (viewModel.isLocationEnabled() && viewModel.hasLocationPermission()) {
                    val locationStatus = viewModel.locationUpdates().value
                    locationStatus?.status?.let {
                        viewSlice.onLocationUpdate(
                            bearing,
                            it,
                            lastKnownLocation,
                            viewSlice.nextState()
                        )
                    }
                } else if (!viewModel.isLocationEnabled()) {
                    AlertDialogs.showLocationSettingsDialog(this@StopStreetMapActivity)
                } else if (!viewModel.hasLocationPermission()) {
                    PermissionHelper.requestPermissionsFromActivity(
                        this@StopStreetMapActivity,
                        PermissionHelper.locationPermissions,
                        permissionDenied = {
                            AlertDialogs.showPromptDialog(this@StopStreetMapActivity) { _, _ ->
                                ActivityNavigator.openAppSettings(this@StopStreetMapActivity)
                            }
                        },
                        permissionGranted = {
                            viewModel.requestLocationUpdates()
                            viewSlice.disableMyLocationButton()
                            val locationStatus = viewModel.locationUpdates().value
                            locationStatus?.status?.let {
                                viewSlice.onLocationUpdate(
                                    bearing,
                                    it,
                                    lastKnownLocation,
                                    viewSlice.nextState()
                                )
                            }
                        }
                    )
                }
            }

            // Shows the card that matches guideState, mirroring the hide in onLocationSignalLost.
            override fun onCameraStart() {
                if (guideState == GuideState.BUS_STOP_GUIDE_SHOWN) {
                    AccessibilityViewUtils.show(binding.toolbar.busStopContainer)
                } else if (guideState == GuideState.MAP_GUIDE_SHOWN) {
                    AccessibilityViewUtils.show(binding.footer.stopContainer)
                } else {
                    guideState = GuideState.NO_GUIDE_SHOWN
                }
            }

            override fun onCameraMoving() {
                // Marker sizes are recalculated on every camera-move frame.
                viewSlice.updateMarkerSizes(viewSlice.getMarkerSize())
            }

            // A manual pan clears the found flag. If the last status is still Found, the locate
            // button returns to its not-tracking look.
            override fun onCameraPanned() {
                viewSlice.setLocationFound(false)

                val locationStatus = viewModel.locationUpdates().value
                if (locationStatus?.status == LocationStatus.Found) {
                    viewSlice.showNotTracking()
                }
            }

            override fun onLocationSignalLost() {
                if (guideState == GuideState.MAP_GUIDE_SHOWN) {
                    AccessibilityViewUtils.hide(binding.footer.stopContainer)
                } else if (guideState == GuideState.BUS_STOP_GUIDE_SHOWN) {
                    AccessibilityViewUtils.hide(binding.toolbar.busStopContainer)
                } else {
                    guideState = GuideState.NO_GUIDE_SHOWN
                }
            }

            override fun onMapClosed() {
                // Closing the map is handled the same way as the back button.
                onBackPressed()
            }

            override fun onCameraMoveStarted(cameraPosition: CameraPosition) {
                // Recorded at the start of each move, so a later showStopMarker keeps the user's
                // view instead of re-centring on the stop.
                this@StopStreetMapActivity.cameraPosition = cameraPosition
            }

            // Works like the tracked branch of onCameraIdle but uses a given target state. It does
            // nothing, and shows no dialogs, unless location is enabled and permission is held.
            private fun applyTargetState(targetState: TrackingState) {
                if (viewModel.isLocationEnabled()) {
                    if (viewModel.hasLocationPermission()) {
                        val locationStatus = viewModel.locationUpdates().value
                        locationStatus?.status?.let {
                            viewSlice.onLocationUpdate(
                                bearing,
                                it,
                                lastKnownLocation,
                                targetState
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Switches to the toolbar bus card and hides the footer. It styles the card by stopClosed,
     * fills the names and optionally writes the distance. It also sets guideState so camera
     * callbacks toggle this card.
     */
    private fun updateMapBusHeader(showDistance: Boolean = false) {
        guideState = GuideState.BUS_STOP_GUIDE_SHOWN
        binding.toolbar.busStopContainer.isVisible = true

        if (stopClosed) {
            binding.toolbar.busStopContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.colorClosedCard
                )
            )
            binding.toolbar.stationNameText.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.colorClosedText
                )
            )
            binding.toolbar.distanceText.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.colorClosedText
                )
            )
            binding.toolbar.headerText.text = getString(R.string.bus_stop_closed_header, busStopName)
        } else {
            binding.toolbar.busStopContainer.setCardBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.colorCard
                )
            )
            binding.toolbar.stationNameText.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.colorText
                )
            )
            binding.toolbar.distanceText.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.colorText
                )
            )
            binding.toolbar.headerText.text = getString(R.string.bus_stop_header, busStopName)
        }

        binding.footer.stopContainer.isVisible = false
        // The content description appends a suffix to the station name for screen readers.
        binding.toolbar.stationNameText.text = stationName
        binding.toolbar.stationNameText.contentDescription =
            stationName + getString(R.string.station_name_description_suffix)

        // Distance is only requested from the location observer after a Found fix, which has set
        // lastKnownLocation.
        if (showDistance) {
            // Wraps the stop coordinates in a Location so that distanceTo returns the distance in
            // metres.
            val stop = Location("")
            stop.latitude = stopLatLng.latitude
            stop.longitude = stopLatLng.longitude

            // Metres up to 500 m, miles beyond that
            val distance = lastKnownLocation!!.distanceTo(stop).roundToInt()
            // The value is rounded before the test, so 500.4 m rounds to 500 and still shows in
            // metres. 420 m shows as metres, while 800 m becomes 800 × 0.0006213712 ≈ 0.50 miles.
            if (distance <= 500) {
                binding.toolbar.distanceText.text =
                    getString(R.string.distance_metres, distance)
            } else {
                binding.toolbar.distanceText.text =
                    getString(R.string.distance_miles, distance * 0.0006213712f)
            }
        }
    }

    /**
     * Footer variant of the card: it hides the toolbar bus card, fills the footer names and
     * optional distance, and has no closed styling.
     */
    private fun updateMapHeader(showDistance: Boolean = false) {
        guideState = GuideState.MAP_GUIDE_SHOWN
        binding.toolbar.busStopContainer.isVisible = false
        binding.footer.stopContainer.isVisible = true

        binding.footer.stationNameText.text = stationName
        binding.footer.stationNameText.contentDescription =
            stationName + getString(R.string.station_name_description_suffix)

        if (showDistance) {
            val stop = Location("")
            stop.latitude = stopLatLng.latitude
            stop.longitude = stopLatLng.longitude

            // Metres up to 500 m, miles beyond that
            val distance = lastKnownLocation!!.distanceTo(stop).roundToInt()
            // Uses the same 500 m cut-off and metres-to-miles factor as the bus card.
            if (distance <= 500) {
                binding.footer.distanceText.text =
                    getString(R.string.distance_metres, distance)
            } else {
                binding.footer.distanceText.text =
                    getString(R.string.distance_miles, distance * 0.0006213712f)
            }
        }
    }

    /**
     * The layout must be inflated before the map fragment is looked up and wrapped, and all stop
     * extras are read before onStart runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocateButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 33 the typed getSerializableExtra is used, and earlier versions cast. Both
        // coordinates are required: the !! throws if either extra is absent or not a Double.
        val stopLat: Double = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                INTENT_EXTRA_STOP_LAT, Double::class.javaObjectType
            )
        } else {
            intent.getSerializableExtra(INTENT_EXTRA_STOP_LAT) as? Double
        }!!

        val stopLng: Double = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                INTENT_EXTRA_STOP_LNG, Double::class.javaObjectType
            )
        } else {
            intent.getSerializableExtra(INTENT_EXTRA_STOP_LNG) as? Double
        }!!

        stopLatLng =
            LatLng(stopLat, stopLng)
        // A missing station name falls back to a default string; the bus stop name has no fallback
        // and is required.
        stationName =
            intent.getStringExtra(INTENT_EXTRA_STATION_NAME) ?: getString(R.string.default_station_name)
        stopClosed = intent.getBooleanExtra(INTENT_EXTRA_STOP_CLOSED, false)
        busStopName = intent.getStringExtra(INTENT_EXTRA_STOP_NAME)!!
        // The mode list arrives as a Serializable. The unchecked cast assumes its elements are
        // TransportMode values, and a missing extra makes the cast throw.
        val transportModes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(INTENT_EXTRA_TRANSPORT_MODE, java.io.Serializable::class.java) as? List<*>
        } else {
            intent.getSerializableExtra(INTENT_EXTRA_TRANSPORT_MODE) as? List<*>
        }
        @Suppress("UNCHECKED_CAST")
        transportModeList = transportModes as List<TransportMode>

        // Restores state only when the activity is recreated. Both values are applied later, in
        // onMapInitialized, because the map is not ready yet.
        if (savedInstanceState != null) {
            cameraPosition = BundleCompat.getParcelable(
                savedInstanceState,
                CAMERA_POSITION,
                CameraPosition::class.java
            )
            locateButtonState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable(
                    LOCATE_BUTTON_STATE, TrackingState::class.java
                )
            } else {
                savedInstanceState.getSerializable(
                    LOCATE_BUTTON_STATE
                ) as? TrackingState
            }
        }

        // The map fragment is expected in the inflated layout under R.id.mapFragment.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        viewSlice = SliceMapController(mapFragment)
        // Updates are requested here, so the LiveData may already hold a status when
        // onMapInitialized starts observing it.
        viewModel.requestLocationUpdates()
        // The analytics event depends on whether the stop is a single-mode bus stop; bearing is
        // observed in both cases.
        if (transportModeList.size == 1 && transportModeList.first() == TransportMode.BUS
        ) {
            analytics.track(BusStopMapEvent())
            observeBearing()
        } else {
            analytics.track(StopMapEvent())
            observeBearing()
        }
    }

    /**
     * No modes gives the PLACE marker and several give MULTI_MODE, each with the footer. A single
     * mode maps to its own marker, with NATIONAL_RAIL and THAMES_LINK sharing one, and any
     * unlisted mode falls back to MULTI_MODE.
     */
    private fun updateMarkerForMode() {
        if (transportModeList.isEmpty()) {
            showStopMarker(MapOverlayTypes.Marker(Marker.Type.PLACE))
            updateMapHeader(false)
        } else if (transportModeList.size > 1) {
            showStopMarker(MapOverlayTypes.Marker(Marker.Type.MULTI_MODE))
            updateMapHeader(false)
        } else {
            val mode = transportModeList[0]
            when (mode) {
                TransportMode.BUS -> showStopMarker(MapOverlayTypes.Marker(Marker.Type.BUS))
                TransportMode.TUBE -> showStopMarker(MapOverlayTypes.Marker(Marker.Type.UNDERGROUND))
                TransportMode.TRAM -> showStopMarker(MapOverlayTypes.Marker(Marker.Type.TRAM))
                TransportMode.CABLE_CAR -> showStopMarker(
                    MapOverlayTypes.Marker(
                        Marker.Type.CABLE_CAR
                    )
                )

                TransportMode.OVERGROUND -> showStopMarker(
                    MapOverlayTypes.Marker(
                        Marker.Type.OVERGROUND
                    )
                )

                TransportMode.DLR -> showStopMarker(MapOverlayTypes.Marker(Marker.Type.DLR))
                TransportMode.TFLRAIL -> showStopMarker(MapOverlayTypes.Marker(Marker.Type.TFL_RAIL))
                TransportMode.ELIZABETH_LINE -> showStopMarker(
                    MapOverlayTypes.Marker(
                        Marker.Type.ELIZABETH_LINE
                    )
                )

                TransportMode.NATIONAL_RAIL, TransportMode.THAMES_LINK -> showStopMarker(
                    MapOverlayTypes.Marker(
                        Marker.Type.NATIONAL_RAIL
                    )
                )

                TransportMode.RIVER_BUS -> showStopMarker(MapOverlayTypes.Marker(Marker.Type.RIVER))
                else -> showStopMarker(MapOverlayTypes.Marker(Marker.Type.MULTI_MODE))
            }
            // Picks the card without a distance: the toolbar card for BUS and the footer for every
            // other single mode.
            when (mode) {
                TransportMode.BUS -> updateMapBusHeader(false)
                else -> updateMapHeader(false)
            }
        }
    }

    /**
     * Clearing first leaves exactly one marker on the map. The camera follows the same rule as
     * onMapInitialized: the remembered position if there is one, otherwise the stop at zoom 18.
     */
    private fun showStopMarker(marker: Marker) {
        viewSlice.clearMarkers()
        if (cameraPosition != null) {
            viewSlice.setCamera(cameraPosition!!)
        } else {
            viewSlice.moveCameraToPosition(stopLatLng, 18f)
        }
        viewSlice.addMarkers(listOf(SliceMapController.SliceMarker(marker, stopLatLng)))
    }

    override fun onPause() {
        super.onPause()
        viewModel.startSensorUpdates()
    }

    override fun onResume() {
        super.onResume()
        viewModel.stopSensorUpdates()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, both locate buttons fade from fully opaque to
        // transparent over 500 ms.
        val alpha1 = ObjectAnimator.ofFloat(binding.locateButton, "alpha", 1f, 0f)
        val alpha2 = ObjectAnimator.ofFloat(binding.secondaryButton, "alpha", 1f, 0f)
        alpha1.duration = 500
        alpha2.duration = 500
        alpha1.start()
        alpha2.start()
    }

    /**
     * Keys for the Intent extras that callers must supply, plus the keys used in the saved-state
     * bundle.
     */
    companion object {
        const val INTENT_EXTRA_STOP_LAT = "EXTRA_STOP_LAT"
        const val INTENT_EXTRA_STOP_LNG = "EXTRA_STOP_LNG"
        const val INTENT_EXTRA_STATION_NAME = "EXTRA_STATION_NAME"
        const val INTENT_EXTRA_STOP_CLOSED = "EXTRA_STOP_CLOSED"
        const val INTENT_EXTRA_STOP_NAME = "EXTRA_STOP_NAME"
        const val INTENT_EXTRA_TRANSPORT_MODE = "EXTRA_TRANSPORT_MODE"
        const val CAMERA_POSITION = "CAMERA_POSITION"
        const val LOCATE_BUTTON_STATE = "LOCATE_BUTTON_STATE"
    }
}
