/*
 * Shows a list of nearby bus stops, passed in through the launching intent, as markers on a map,
 * and opens a preview card when one is tapped. onCreate reads the stops, the last location and any
 * saved camera, selection and locate-button state. onStart binds the map controller and registers
 * callbacks, and once the map reports it is initialised, the callback starts observing location
 * updates, places the camera, adds the markers and reapplies the restored selection and tracking
 * state. The selection lives in selectedStop and markerItems, which showPreview and
 * clearSelectedStop keep in step with the marker icons and the card, while onPause and onResume
 * pause and resume the view model's updates.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby

import app.alerts.AlertDialogs
import android.animation.ObjectAnimator
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.BundleCompat
import androidx.lifecycle.Observer
import bottomsheet.ActivityNavigator
import bottomsheet.ViewSliceBinder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import app.core.PermissionHelper
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.LocateButtonBinding
import location.LocationStatus
import java.io.Serializable
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import app.marker.MapOverlayTypes
import tracking.ScreenViewEvent
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapViewModel
import app.busstop.map.SliceMapController
import uk.gov.valbelix.tflgo.view.viewslice.NearbyStreetMapPreviewViewSlice

@AndroidEntryPoint
class NearbyStreetMapActivity : NearbyBaseActivity() {

    private lateinit var binding: LocateButtonBinding

    /**
     * Stays uninitialised when the intent carried no location and no Found update has arrived yet,
     * so every reader checks ::mLastKnownLocation.isInitialized first.
     */
    private lateinit var mLastKnownLocation: Location

    /**
     * Restored from saved state in onCreate and overwritten each time a camera move starts; when
     * non-null, onMapInitialized restores it instead of fitting the camera to the stops.
     */
    private var cameraPosition: CameraPosition? = null

    /**
     * Assigned from the intent in onCreate and must be set before refreshMarkers or
     * fitCameraToStops run.
     */
    lateinit var busStops: List<NearbyBusStop>
    private var selectedStop: NearbyBusStop? = null
    /**
     * Only set from saved state; it is reapplied after the map has initialised.
     */
    private var locateButtonState: LocateUserFloatingActionButton.TrackingState? = null
    /**
     * Latest non-null value from sensorData, passed on as lastZoomForUpdate when the locate button
     * state is updated.
     */
    private var currentZoom: Float = 0.0f

    @Inject
    lateinit var viewSliceHelper: ViewSliceBinder

    /**
     * Built in onCreate from the map fragment; bindMapControls in onStart relies on it already
     * existing.
     */
    lateinit var viewSlice: SliceMapController
    lateinit var previewViewSlice: NearbyStreetMapPreviewViewSlice
    private val viewModel: StopStreetMapViewModel by viewModels()
    /**
     * Empty until refreshMarkers runs, so showPreview and clearSelectedStop, which find a marker
     * by tag equality with a stop, find nothing before the map is initialised.
     */
    private var markerItems: List<SliceMapController.SliceMarker> = emptyList()

    /**
     * Builds one marker per stop, keyed by its closed flag and stop id, with the stop itself as
     * the tag so the click handler can recover it.
     */
    private fun refreshMarkers() {
        markerItems = busStops.map { stop ->
            SliceMapController.SliceMarker(
                key = MapOverlayTypes.MarkerKey(
                    stop.isFullyClosed(),
                    stop.stopId
                ),
                position = LatLng(stop.latitude, stop.longitude),
                tag = stop
            )
        }
        viewSlice.addMarkers(markerItems) { marker ->
            (marker.tag as? NearbyBusStop)?.let {
                // Clearing first restores the previous selection's icon and hides its card before
                // the new stop is shown; clicks on markers whose tag is not a NearbyBusStop are
                // ignored but still reported as handled.
                clearSelectedStop()
                showPreview(it)
            }
            true
        }
    }

    /**
     * Centres a box on the user sized from the first stop's offset: a stop 0.001 degrees north and
     * 0.0005 east gives latDelta 0.0024 and lngDelta 0.0012, raised to the 0.0015 minimum, so the
     * bounds reach 0.0012 and 0.00075 either side. Does nothing until the map is ready, which is
     * why onMapInitialized calls it.
     */
    private fun fitCameraToStops() {
        if (!viewSlice.isMapReady()) return
        if (::mLastKnownLocation.isInitialized) {
            val userLat = mLastKnownLocation.latitude
            val userLon = mLastKnownLocation.longitude

            // Only the first stop in the list sets the span; with no stops both deltas are zero
            // and the minimum spans below decide the box.
            val (latDelta, lngDelta) = if (busStops.isNotEmpty()) {
                val stop = busStops.take(2).first()
                Pair(
                    abs(2.4 * (stop.latitude - userLat)),
                    abs(2.4 * (stop.longitude - userLon))
                )
            } else {
                Pair(0.0, 0.0)
            }
            // The minimums keep the bounds from collapsing to a point when the stop sits on the
            // user's position or the list is empty.
            val latDistance = max(0.002, latDelta)
            val lngDistance = max(0.0015, lngDelta)
            val sw = LatLng(userLat - latDistance / 2, userLon - lngDistance / 2)
            val ne = LatLng(userLat + latDistance / 2, userLon + lngDistance / 2)
            val bounds = LatLngBounds(sw, ne)
            // Zero padding lets the bounds fill the whole map view.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0)
            viewSlice.moveToBounds(cameraUpdate)
        } else {
            // Default view while the user's location is unknown
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(51.50998, -0.1337), 12.0f)
            viewSlice.moveToBounds(cameraUpdate)
        }
    }

    private fun hidePreview() {
        previewViewSlice.hide()
    }

    /**
     * The same emitted value is stored as currentZoom, used as the zoom when following the user,
     * and, minus the map's current bearing, passed as the heading: a value of 90 with bearing 30
     * gives 60. Values arriving before the map is ready are dropped without updating currentZoom.
     */
    private fun observeZoom() { //Observing the zoom
        viewModel.sensorData.observe(
            this,
            Observer { zoom ->
                if (zoom == null) {
                    return@Observer
                } // Skip null values
                if (!viewSlice.isMapReady()) {
                    return@Observer
                }

                currentZoom = zoom
                // Only re-centres on the user while the controller is in the FollowingMe state.
                if (viewSlice.state == LocateUserFloatingActionButton.TrackingState.FollowingMe) {
                    viewSlice.moveCameraTo(viewSlice.userLocation, zoom, false)
                }
                viewSlice.setHeading(zoom - viewSlice.map.getCameraPosition().bearing)
            }
        )
    }

    /**
     * Returns without changing anything when the stop has no marker, which is the case before
     * refreshMarkers has run.
     */
    private fun showPreview(busStop: NearbyBusStop) {
        val marker = markerItems.firstOrNull { it.tag == busStop } ?: return
        val previewLocation = IntArray(2)
        binding.nearbyStreetMapPreview.root.getLocationOnScreen(previewLocation)
        val projection = viewSlice.map.projection
        val cssPosition = projection.toScreenLocation(LatLng(busStop.latitude, busStop.longitude))
        val previewHeight: Int = binding.nearbyStreetMapPreview.root.height
        // The icon height is measured from a newly created bus-style bitmap, whatever the stop's
        // actual kind.
        val iconSize = MapOverlayTypes.MarkerStyle(MapOverlayTypes.MarkerStyle.Kind.BUS)
            .markerImage().createBitmap(this)
        // Scroll the map so the marker is not hidden behind the preview card
        if (cssPosition.y - iconSize.height < previewLocation[1] + previewHeight) {
            // With the card's top at y 100, height 300 and a marker at y 450 with a 60 px icon,
            // the icon top 390 is above the card's bottom 400, so the map scrolls by 10 px to
            // bring the icon top level with that edge.
            val pixelDiff =
                (previewLocation[1] + previewHeight - (cssPosition.y - iconSize.height)).toFloat()
            viewSlice.map.animateCamera(CameraUpdateFactory.scrollBy(0f, -pixelDiff))
        }
        bindPreview(busStop)
        // The selected marker takes a MarkerStyle icon of the BUS or BUS_CLOSED kind;
        // clearSelectedStop swaps it back to the MarkerKey form used when markers were added.
        val kind = if (busStop.isFullyClosed()) {
            MapOverlayTypes.MarkerStyle.Kind.BUS_CLOSED
        } else {
            MapOverlayTypes.MarkerStyle.Kind.BUS
        }
        viewSlice.setMarkerIcon(marker, MapOverlayTypes.MarkerStyle(kind))
        // Set last, so it is only recorded once the card and icon are updated; it is saved in
        // onSaveInstanceState and re-shown after map initialisation.
        selectedStop = busStop
    }

    /**
     * Fills and shows the card; the distance is Location.distanceTo in metres rounded to the
     * nearest whole metre, so 123.6 becomes 124, and a missing stop id or towards text is shown as
     * an empty string.
     */
    private fun bindPreview(busStop: NearbyBusStop) {
        // The distance needs a known location; until one has been set it is left out.
        val userLocation = if (::mLastKnownLocation.isInitialized) mLastKnownLocation else null
        fun distanceFromUser() =
            userLocation?.distanceTo(Location("").apply {
                latitude = busStop.latitude
                longitude = busStop.longitude
            })
        previewViewSlice.showStop(
            busStop.isFullyClosed(),
            busStop.stopId ?: "",
            distanceFromUser()?.roundToInt() ?: 0,
            busStop.name,
            busStop.towards ?: "",
            busStop.routes
        )
        // With no known location 0 is passed as the distance and the distance text is hidden.
        if (userLocation == null) previewViewSlice.binding.distanceText.visibility = View.GONE
        previewViewSlice.setCloseClickListener {
            clearSelectedStop()
        }
        previewViewSlice.setCardClickListener {
            // Tapping the card opens the bus stop screen for this stop.
            ActivityNavigator.startBusStop(
                this,
                busStop
            )
        }
        previewViewSlice.show()
    }

    /**
     * Does nothing when no stop is selected; if the selected stop has no marker it returns early,
     * leaving the card and selectedStop unchanged.
     */
    private fun clearSelectedStop() {
        selectedStop?.let { busStop ->
            val marker =
                markerItems.firstOrNull { it.tag == busStop } ?: return
            hidePreview()
            viewSlice.setMarkerIcon(
                marker,
                MapOverlayTypes.MarkerKey(
                    busStop.isFullyClosed(),
                    busStop.stopId
                )
            )
            selectedStop = null
        }
    }


    /**
     * Runs on every onStart, binding the controller to the lifecycle and container before
     * registering the map callbacks.
     */
    private fun bindMapControls() {
        viewSliceHelper.bind(
            lifecycle,
            binding.containerStopStreetMap,
            viewSlice
        )

        viewSlice.setCallbacks(
            object : SliceMapController.MapCallbacks {
                override fun onMapInitialized() {
                    // With permission the controller's own my-location button is disabled and the
                    // not-tracking state shown; without it the GPS-off state is shown.
                    if (viewModel.hasLocationPermission()) {
                        viewSlice.disableMyLocationButton()
                        viewSlice.showNotTracking()
                    } else {
                        viewSlice.showGpsOff()
                    }

                    viewSlice.styleLocateButton(0f, 0f, 42f, 180f)

                    // Observe location updates
                    viewModel.locationUpdates.observe(
                        this@NearbyStreetMapActivity,
                        Observer { locationUpdate ->
                            when (locationUpdate.status) {
                                // A Found update is expected to carry a location; the non-null
                                // assertion below throws if it does not.
                                LocationStatus.Found -> {
                                    val newLocation = locationUpdate.location
                                    if (::mLastKnownLocation.isInitialized && newLocation != null) {
                                        val distance = mLastKnownLocation.distanceTo(newLocation)
                                        val devicerConsideredMoving = distance > 1f
                                    }

                                    mLastKnownLocation = locationUpdate.location!!

                                    // The not-tracking state is shown only while the controller
                                    // has not yet marked the location as found.
                                    if (!viewSlice.isLocationFound()) {
                                        viewSlice.showNotTracking()
                                    }

                                    viewSlice.updateLocation(
                                        context = this@NearbyStreetMapActivity,
                                        latitude = locationUpdate.location.latitude,
                                        longitude = locationUpdate.location.longitude,
                                        accuracy = locationUpdate.location.accuracy,
                                    )
                                    // Moves the camera only when the controller is tracking the
                                    // user.
                                    viewSlice.moveCameraIfTracking(
                                        locationUpdate.location.latitude,
                                        locationUpdate.location.longitude
                                    )

                                }

                                // GPS off and refused permission share one state, as do lost
                                // signal and a fix outside the UK; any other status is ignored.
                                LocationStatus.GpsOff,
                                LocationStatus.PermissionNotAccepted -> {
                                    viewSlice.setLocationFound(false)
                                    viewSlice.showGpsOff()
                                }

                                LocationStatus.SignalLost,
                                LocationStatus.FoundOutsideUK -> {
                                    viewSlice.setLocationFound(false)
                                    viewSlice.showLostSignal()
                                }

                                else -> {}
                            }
                        }
                    )

                    // A local copy lets the nullable property be smart-cast; a saved or previously
                    // recorded position wins over fitting to the stops, so a recreated screen
                    // keeps the user's view.
                    val cameraPosition = cameraPosition
                    if (cameraPosition != null) {
                        viewSlice.setCamera(cameraPosition)
                    } else {
                        fitCameraToStops()
                    }

                    // Markers must exist before the restored selection is shown, because
                    // showPreview looks its marker up in markerItems.
                    refreshMarkers()
                    selectedStop?.let { showPreview(it) }
                    locateButtonState?.let { applyLocateButtonState(it) }
                }

                override fun onLocationSignalLost() {
                    previewViewSlice.hide()
                }

                // Acts only with permission granted, location enabled and a current update whose
                // status is non-null; otherwise the target state is dropped.
                fun applyLocateButtonState(targetState: LocateUserFloatingActionButton.TrackingState) {
                    if (viewModel.hasLocationPermission() && viewModel.isLocationEnabled()) {
                        viewModel.locationUpdates.value?.let { locationUpdate ->
                            locationUpdate.status?.let {
                                viewSlice.onLocationUpdate(
                                    lastZoomForUpdate = currentZoom,
                                    locationStatus = it,
                                    lastKnownLocation = if (::mLastKnownLocation.isInitialized) mLastKnownLocation else null,
                                    previousLocateButtonState = targetState,
                                )
                            }
                        }
                    }
                }

                // Any user pan drops the found flag; the not-tracking state is shown only if the
                // last update was Found.
                override fun onCameraPanned() {
                    viewSlice.setLocationFound(false)
                    if (viewModel.locationUpdates.value?.status === LocationStatus.Found) {
                        viewSlice.showNotTracking()
                    }
                }

                override fun onToggleMapType() {
                    viewSlice.setMapType(viewSlice.nextMapType())
                }

                override fun onMapClosed() {
                    onBackPressed()
                }

                override fun onCameraMoveStarted(
                    cameraPosition: CameraPosition,
                ) {
                    // Kept so a later map initialisation, such as after onStart rebinds the
                    // controls, restores this view.
                    this@NearbyStreetMapActivity.cameraPosition = cameraPosition
                }

                override fun onCameraStart() {
                    // Brings the card back during camera movement whenever a stop is selected.
                    if (selectedStop != null) {
                        previewViewSlice.show()
                    }
                }

                // With permission and location enabled the button moves to the controller's next
                // state. If location is disabled a settings dialog is shown, even when permission
                // is also missing. Otherwise permission is requested: granting restarts location
                // updates and disables the my-location button, while refusing offers a prompt that
                // opens the app settings.
                override fun onCameraIdle() {
                    if (viewModel.hasLocationPermission() && viewModel.isLocationEnabled()) {
                        viewModel.locationUpdates.value?.let { locationUpdate ->
                            locationUpdate.status?.let {
                                viewSlice.onLocationUpdate(
                                    lastZoomForUpdate = currentZoom,
                                    locationStatus = it,
                                    lastKnownLocation = if (::mLastKnownLocation.isInitialized) mLastKnownLocation else null,
                                    previousLocateButtonState = viewSlice.nextState(),
                                )
                            }
                        }
                    } else if (!viewModel.isLocationEnabled()) {
                        AlertDialogs.showLocationSettingsDialog(this@NearbyStreetMapActivity)
                    } else if (!viewModel.hasLocationPermission()) {
                        val perms = PermissionHelper.locationPermissions
                        PermissionHelper.requestPermissionsFromActivity(
                            this@NearbyStreetMapActivity, perms, permissionGranted = {
                                viewModel.requestLocationUpdates()
                                viewSlice.disableMyLocationButton()
                            }, permissionDenied = {
                                AlertDialogs.showPromptDialog(
                                    this@NearbyStreetMapActivity
                                ) { _, _ ->
                                    ActivityNavigator.openAppSettings(this@NearbyStreetMapActivity)
                                }
                            }
                        )
                    }
                }

            }
        )
    }

    /**
     * Also reached from onMapClosed; both locate buttons fade from fully opaque to transparent
     * over 500 ms.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val alphaAnimator =
            ObjectAnimator.ofFloat(binding.locateButton, "alpha", 1f, 0f)
        val alphaAnimator2 =
            ObjectAnimator.ofFloat(binding.secondLocateButton, "alpha", 1f, 0f)
        alphaAnimator.duration = 500L // 500ms
        alphaAnimator2.duration = 500L // 500ms
        alphaAnimator.start()
        alphaAnimator2.start()
    }

    /**
     * The typed getters exist from SDK 33; older versions use the deprecated untyped ones with a
     * cast, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocateButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val busStopsExtra: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("EXTRA_BUS_STOPS", ArrayList::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_BUS_STOPS") as? ArrayList<*>
        }
        // The stops extra is required: a missing or null extra makes this cast throw.
        busStops = busStopsExtra as List<NearbyBusStop>
        val location: Location? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("EXTRA_LAST_LOCATION", Location::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("EXTRA_LAST_LOCATION") as? Location
        }
        if (location != null) {
            mLastKnownLocation = location
        }

        // Restored values are only stored here and applied later in onMapInitialized, once the map
        // exists.
        savedInstanceState?.let {
            cameraPosition = BundleCompat.getParcelable(it, "CAMERA_POSITION", CameraPosition::class.java)
            val stopState: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("SELECTED_STOP", NearbyBusStop::class.java)
            } else {
                it.getSerializable("SELECTED_STOP") as? NearbyBusStop
            }
            selectedStop = stopState as? NearbyBusStop
            val buttonState: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable(
                    "LOCATE_BUTTON_STATE",
                    LocateUserFloatingActionButton.TrackingState::class.java
                )
            } else {
                it.getSerializable("LOCATE_BUTTON_STATE") as? LocateUserFloatingActionButton.TrackingState
            }
            locateButtonState = buttonState as? LocateUserFloatingActionButton.TrackingState
        }

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        // Created here so bindMapControls in onStart can bind it.
        viewSlice = SliceMapController(mapFragment)
        previewViewSlice = NearbyStreetMapPreviewViewSlice(binding.nearbyStreetMapPreview)
        previewViewSlice.attach(lifecycle, binding.nearbyStreetMapPreview.root)

        // Updates start here, but they are only observed once the map reports it is initialised.
        viewModel.requestLocationUpdates()

        analytics.track(ScreenViewEvent())

        // Registered once per creation, unlike the location observer set up on each map
        // initialisation.
        observeZoom()
    }

    override fun onPause() {
        super.onPause()
        // Location updates stop while the screen is not in the foreground.
        viewModel.pauseUpdates()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeUpdates()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys must match those read back in onCreate; the camera position is read from the
        // map directly rather than from the cameraPosition field.
        outState.putSerializable("SELECTED_STOP", selectedStop)
        outState.putParcelable("CAMERA_POSITION", viewSlice.map.getCameraPosition())
        outState.putSerializable(
            "LOCATE_BUTTON_STATE",
            viewSlice.state
        )
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Rebinding on each start re-registers the map callbacks for the current lifecycle.
        bindMapControls()
    }

    companion object
}
