/*
 * Draws the user's position on a Google Map and turns camera gestures into higher-level callbacks
 * on the CameraListener a subclass supplies. Once getMapAsync delivers the map in onCreate, the
 * camera hooks are installed and onMapReady fires onMapInitialized; until then isMapReady is false
 * and the location methods do nothing. The first updateLocation creates a dot, a heading marker
 * and an accuracy circle, and later calls restyle them and glide all three together to the new
 * point. The show* methods set the locate button's tracking state and icon, and nextState picks
 * the state to switch to next.
 */
package app.busstop.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.marker.MarkerImage.ResourceMarkerImage
import app.res.ColorRes
import app.res.DrawableRes
import bottomsheet.LifecycleViewSlice
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton

/**
 * Subclasses supply listener and must assign btnLocateUser and context before the show* methods,
 * state, nextState or dpToPx run, because reading an unassigned lateinit property throws
 * UninitializedPropertyAccessException.
 */
abstract class LocateUserMapController(val mapFragment: SupportMapFragment) : LifecycleViewSlice() {
    lateinit var map: GoogleMap
    /**
     * Null until the first updateLocation on a ready map; updateLocation uses this null check to
     * choose between creating the markers and moving them.
     */
    private var locationMarker: Marker? = null
    private var headingMarker: Marker? = null
    private var accuracyCircle: Circle? = null

    protected lateinit var btnLocateUser: LocateUserFloatingActionButton
    protected lateinit var context: Context

    /**
     * Created only inside the getMapAsync callback, so it stays null before the map is ready; the
     * gesture-classifying idle handler runs whenever this list's onCameraIdle is invoked.
     */
    var cameraListeners: CameraListenerList? = null
        private set

    abstract val listener: CameraListener

    /**
     * Initialise the map when the fragment is ready.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
        // The order matters: map must be assigned before setupCameraListeners reads its camera
        // position, and cameraListeners must exist first because the idle handler is added through
        // a safe call that would be skipped on null.
        mapFragment.getMapAsync { googleMap ->
            map = googleMap
            cameraListeners = CameraListenerList()
            setupCameraListeners(map)
            onMapReady()
        }
    }

    /**
     * Implemented by listeners who are listening to map movements.
     */
    interface CameraListener {
        fun onCameraMoveStarted(cameraPosition: CameraPosition) {

        }

        fun onCameraPanned() {

        }

        fun onCameraMoving() {

        }

        fun onMapInitialized() {

        }

        fun onBearingChanged() {

        }

        fun onZoomOut(zoom: Double) {

        }

        fun onZoomIn(zoom: Double) {

        }
    }

    /**
     * Classifies a gesture by comparing the camera at idle with a snapshot taken shortly after the
     * gesture began. Example: with snapshot zoom 14, a pinch to 15 sets isZoomingIn during
     * movement, so idle calls onZoomIn(15.0), clears the flag, stores the new snapshot and resets
     * the status to 3, which makes later programmatic moves skip the checks until the next
     * gesture.
     */
    private fun setupCameraListeners(map: GoogleMap) {
        // Camera move reasons: 1 is a user gesture, 3 is a developer animation
        var cameraStatus = 3
        var previousCamera = map.getCameraPosition()
        var isZoomingIn = false
        var isZoomingOut = false

        map.setOnCameraMoveStartedListener { reason ->
            cameraStatus = reason

            if (cameraStatus == 1) {
                listener.onCameraMoveStarted(map.getCameraPosition())
                listener.onCameraPanned()

                // The snapshot is taken 100 ms later rather than at once, so a gesture that
                // reaches idle sooner is compared against the position from before it started.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    previousCamera = map.getCameraPosition()
                }, 100)
            }
        }

        map.setOnCameraMoveListener {
            if (cameraStatus == 1) {
                // A flag is cleared only when idle sees the zoom moved the same way relative to
                // the snapshot.
                if (map.getCameraPosition().zoom > previousCamera.zoom) {
                    if (!isZoomingIn) {
                        isZoomingIn = true
                    }
                } else if (map.getCameraPosition().zoom < previousCamera.zoom) {
                    if (!isZoomingOut) {
                        isZoomingOut = true
                    }

                }
            }
            // Called for every camera movement, programmatic ones included, because it sits
            // outside the gesture check.
            listener.onCameraMoving()
        }

        // Runs when the list's onCameraIdle is invoked; non-gesture moves skip every check here
        // because cameraStatus is left at 3.
        cameraListeners?.addListener {
            if (cameraStatus == 1) {
                if (map.getCameraPosition().bearing != previousCamera.bearing) {
                    listener.onBearingChanged()
                }
                val isZooming = isZoomingIn || isZoomingOut
                // A pan is reported only when bearing is unchanged, target changed and no zoom flag is set.
                if (map.getCameraPosition().bearing == previousCamera.bearing && map.getCameraPosition().target != previousCamera.target && !isZooming) {
                    listener.onCameraPanned()
                }

                if (map.getCameraPosition().zoom > previousCamera.zoom && isZoomingIn) {
                    listener.onZoomIn(map.getCameraPosition().zoom.toDouble())
                    isZoomingIn = false
                }

                if (map.getCameraPosition().zoom < previousCamera.zoom && isZoomingOut) {
                    listener.onZoomOut(map.getCameraPosition().zoom.toDouble())
                    isZoomingOut = false
                }

                // Update the previous camera position
                previousCamera = map.getCameraPosition()

                // Update stored camera status
                cameraStatus = 3
            }

        }
    }

    /**
     * Add an accuracy circle.
     */
    private fun addAccuracyCircle(context: Context, latitude: Double, longitude: Double, accuracy: Float) {
        // Creates the circle only once; the first placement uses the raw accuracy as the radius in
        // metres, and the threshold in updateLocation applies only to later updates. Alpha 38 of
        // 255 makes the fill about 15% opaque, and 127 makes the stroke about half opaque.
        if (isMapReady() && accuracyCircle == null) {
            val options = CircleOptions()
                    .center(LatLng(latitude, longitude))
                    .radius(accuracy.toDouble())
                    .fillColor(ColorUtils.setAlphaComponent(context.getColor(ColorRes.accuracyFill), 38))
                    .strokeColor(ColorUtils.setAlphaComponent(context.getColor(ColorRes.accuracyStroke), 127))
                    .strokeWidth(1f)
                    .zIndex(1f)
            accuracyCircle = map.addCircle(options)
        }
    }

    /**
     * Add location and location heading markers.
     */
    private fun addLocationMarkers(context: Context, latitude: Double, longitude: Double) {
        if (isMapReady() && locationMarker == null) {
            // The heading marker is anchored at its bottom centre, so its base sits on the
            // location and setHeading rotates it around that point; zIndex 0 keeps it under the
            // dot, which is centred on the point.
            val compassOptions = MarkerOptions()
                    .position(LatLng(latitude, longitude))
                    .icon(ResourceMarkerImage(DrawableRes.locationHeading).toBitmapDescriptor(context))
                    .anchor(0.5f, 1f)
                    .zIndex(0f)
            headingMarker = map.addMarker(compassOptions)

            val options = MarkerOptions()
                    .position(LatLng(latitude, longitude))
                    .icon(ResourceMarkerImage(DrawableRes.locationDot).toBitmapDescriptor(context))
                    .anchor(0.5f, 0.5f)
                    .zIndex(1f)
            locationMarker = map.addMarker(options)
        }
    }

    /**
     * Moves the marker, and the circle and heading marker with it, in a straight line in latitude
     * and longitude over 500 ms, reposting itself every 16 ms on the main thread. Example: 250 ms
     * in, t is 0.5 and all three sit halfway between the start and the target.
     */
    private fun animateMarker(marker: Marker,
                              circle: Circle?,
                              heading: Marker?,
                              toPosition: LatLng) {
        if (isMapReady()) {
            val handler = Handler(Looper.getMainLooper())
            val start = SystemClock.uptimeMillis()
            val durationInMs = 500L
            val interpolator: Interpolator = LinearInterpolator()
            val projection = map.getProjection()
            val startPoint = projection.toScreenLocation(marker.getPosition())
            val startLatLng = projection.fromScreenLocation(startPoint)

            handler.post(object : Runnable {
                override fun run() {
                    val elapsed = SystemClock.uptimeMillis() - start
                    // minOf caps the fraction at 1, so the last frame lands exactly on toPosition
                    // and stops the reposting.
                    val t = interpolator.getInterpolation(minOf(1f, elapsed.toFloat() / durationInMs))
                    val dx = t * toPosition.longitude + (1 - t) * startLatLng.longitude
                    val dy = t * toPosition.latitude + (1 - t) * startLatLng.latitude

                    marker.setPosition(LatLng(dy, dx))
                    circle?.setCenter(LatLng(dy, dx))
                    heading?.setPosition(LatLng(dy, dx))

                    if (t < 1.0) {
                        handler.postDelayed(this, 16)
                    }
                }
            })
        }
    }

    /**
     * Map ready callback.
     */
    open fun onMapReady() {
        listener.onMapInitialized()
    }

    /**
     * Update the heading of the marker.
     */
    fun setHeading(heading: Float) {
        // Does nothing before the first location fix, since headingMarker is still null then.
        headingMarker?.setRotation(heading)
    }

    /**
     * Update the location style based on the location certainty.
     */
    protected fun updateLocationStyle(context: Context, certainty: Boolean) {
        // An uncertain fix swaps in the uncertain dot and hides the circle and heading marker; a
        // certain fix restores all three.
        if (isMapReady()) {
            locationMarker?.setIcon(ResourceMarkerImage(if (certainty)
                DrawableRes.locationDot
            else
                DrawableRes.locationDotUncertain)
                    .toBitmapDescriptor(context))
            accuracyCircle?.setVisible(certainty)
            headingMarker?.setVisible(certainty)
        }
    }

    /**
     * Update the state to following me.
     */
    fun showFollowingMe() {
        btnLocateUser.updateState(LocateUserFloatingActionButton.TrackingState.FollowingMe,
                ContextCompat.getDrawable(context, DrawableRes.locateFollowingMe))
    }

    val state: LocateUserFloatingActionButton.TrackingState
        get() {
            return btnLocateUser.state
        }

    /**
     * Update the state to GPS off.
     */
    fun showGpsOff() {
        btnLocateUser.updateState(LocateUserFloatingActionButton.TrackingState.GpsOff,
                ContextCompat.getDrawable(context, DrawableRes.locateGpsOff))
        // GPS off and lost signal also mark the location as uncertain; the other states leave the
        // marker style as it is.
        updateLocationStyle(context, false)
    }

    /**
     * Update the state to not tracking.
     */
    fun showNotTracking() {
        btnLocateUser.updateState(LocateUserFloatingActionButton.TrackingState.NotTracking,
                ContextCompat.getDrawable(context, DrawableRes.locateNotTracking))
    }

    /**
     * Update the state to lost signal.
     */
    fun showLostSignal() {
        btnLocateUser.updateState(LocateUserFloatingActionButton.TrackingState.LostSignal,
                ContextCompat.getDrawable(context, DrawableRes.locateLostSignal))
        updateLocationStyle(context, false)
    }

    /**
     * Update the state to tracking.
     */
    fun showTracking() {
        btnLocateUser.updateState(LocateUserFloatingActionButton.TrackingState.Tracking,
                ContextCompat.getDrawable(context, DrawableRes.locateTracking))
    }

    /**
     * Update the location on the map.
     */
    fun updateLocation(context: Context, latitude: Double, longitude: Double, accuracy: Float) {
        if (isMapReady()) {
            locationMarker?.let {
                updateLocationStyle(context, true)

                // Accuracy at or below 25 collapses the circle to radius 0; for example, 40 gives
                // a radius of 40.0 and 20 gives 0.0.
                accuracyCircle?.setRadius(if (accuracy > GPS_ACCURRACY_RADIUS_THRESHOLD) accuracy.toDouble() else 0.0)
                animateMarker(it, accuracyCircle, headingMarker, LatLng(latitude, longitude))
            } ?: run {
                // On the first fix the markers and the circle appear directly at the point with no
                // animation; both helpers skip their work when their object already exists.
                addLocationMarkers(context, latitude, longitude)
                addAccuracyCircle(context, latitude, longitude, accuracy)
            }
        }
    }

    /**
     * Convert dp to pixels.
     */
    protected fun dpToPx(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics)

    /**
     * The context of the map's host view, set when the controller is attached.
     */
    protected fun requireContext(): Context = context

    /**
     * Hide the my location button.
     */
    fun disableMyLocationButton() {
        // Unlike the location methods, this does not check isMapReady, so calling it before the
        // map arrives throws.
        map.getUiSettings().setMyLocationButtonEnabled(false)
    }

    /**
     * Position of the location marker, or null before it has been added.
     */
    val userLocation: LatLng?
        get() = locationMarker?.getPosition()

    /**
     * The state that follows the current one.
     */
    fun nextState(): LocateUserFloatingActionButton.TrackingState {
        // Cycles through NotTracking, Tracking, FollowingMe and back; any other state, such as
        // GpsOff or LostSignal, restarts at NotTracking.
        return when (state) {
            LocateUserFloatingActionButton.TrackingState.NotTracking -> LocateUserFloatingActionButton.TrackingState.Tracking
            LocateUserFloatingActionButton.TrackingState.Tracking -> LocateUserFloatingActionButton.TrackingState.FollowingMe
            LocateUserFloatingActionButton.TrackingState.FollowingMe -> LocateUserFloatingActionButton.TrackingState.NotTracking
            else -> LocateUserFloatingActionButton.TrackingState.NotTracking
        }
    }

    /**
     * True when the map is ready for interaction.
     */
    fun isMapReady(): Boolean = ::map.isInitialized

    companion object {
        private const val GPS_ACCURRACY_RADIUS_THRESHOLD = 25f
    }
}
