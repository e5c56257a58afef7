/*
 * Draws and manages a map screen: it places tracked station markers, a route polyline and the
 * user's location on a Google map, and drives the camera. Each marker is held as a pair of a
 * SliceMarker, which carries the overlay type, position and tag, and the live map Marker, so later
 * calls can find, restyle, resize or replace it. Location updates come in through
 * onLocationUpdate, which picks a tracking mode and camera move from the status and target state.
 * Camera fits by bounds wait until the map view has been laid out once after onStart. attach must
 * run before buttons or map clicks are used, because it binds the views those handlers touch.
 */
package app.busstop.map

import android.location.Location
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.alerts.AlertDialogs
import app.core.AccessibilityViewUtils
import location.LocationStatus
import app.marker.MapOverlayTypes
import app.marker.MapStation
import app.util.view.setClickListener
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton

class SliceMapController(
    supportMapFragment: SupportMapFragment,
) : LocateUserMapController(supportMapFragment) {
    /**
     * Bound in attach; the map click handler also reads it, so a map click before attach would
     * fail on this lateinit.
     */
    private lateinit var btnBack: FloatingActionButton
    /**
     * Nullable because the inflated layout is not required to contain card_view; when present it
     * gets a top inset margin listener.
     */
    private var cardView: CardView? = null
    /**
     * Set true by a Found location update, false by a compass tap, and otherwise only through
     * setLocationFound.
     */
    private var locationFound = false
    /**
     * Becomes true after the first layout pass following onStart; until then moveToBounds defers
     * its camera move.
     */
    private var layoutReady = false
    
    /**
     * Pairs a map overlay type with a position and a tag; equality ignores the type, so one marker
     * can be looked up before and after its type changes.
     */
    class SliceMarker(position: LatLng, val tag: Any?) {
        lateinit var markerType: MapOverlayTypes
        val position: LatLng

        /**
         * Sets the lateinit markerType; a marker built with the primary constructor alone has no
         * type and fails if its markerType is read.
         */
        constructor(markerType: MapOverlayTypes, position: LatLng, tag: Any? = null) : this(position, tag) {
            this.markerType = markerType
        }

        /**
         * A bus stop marker of the nearby street map, drawn from its [key].
         */
        constructor(key: MapOverlayTypes.MarkerKey, position: LatLng, tag: Any? = null) :
            this(key as MapOverlayTypes, position, tag)

        /**
         * Two markers are equal when position and tag match, whatever their markerType, which is
         * what lets replaceMarker and setMarkerIcon find an entry after a type change.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SliceMarker) return false

            if (position != other.position) return false
            if (tag != other.tag) return false

            return true
        }

        /**
         * Consistent with equals: a null tag adds 0, so markers at one position with null tags
         * hash alike.
         */
        override fun hashCode(): Int {
            return position.hashCode() * 31 + (tag?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "ViewSliceMarker(position=$position, tag=$tag)"
        }

        init {
            this.position = position
        }
    }

    /**
     * Every method has an empty default body, so a screen overrides only the events it handles.
     */
    interface MapCallbacks : LocateUserMapController.CameraListener {
        fun onCameraStart() {
        }

        fun onCameraIdle() {
        }

        fun onMapClosed() {
        }

        fun onLocationSignalLost() {
        }

        /**
         * Asks the screen to switch the map type; the screen answers with setMapType.
         */
        fun onToggleMapType() {
        }
    }

    /**
     * Starts as a no-op object so events fired before setCallbacks are ignored rather than
     * failing.
     */
    override var listener: MapCallbacks = object : MapCallbacks {}
    /**
     * Lookups go by SliceMarker equality and take the first match, so two entries with the same
     * position and tag cannot be told apart.
     */
    private val markers: MutableList<Pair<SliceMarker, Marker>> = mutableListOf()

    /**
     * The map click handler is registered only once the base class reports the map ready.
     */
    override fun onMapReady() {
        super.onMapReady()

        registerCameraListener()
    }

    /**
     * Finds the built-in compass through its view tag; hiding uses GONE, so it takes no layout
     * space.
     */
    private fun setCompassVisible(bool: Boolean) {
        val compass = mapFragment.requireView().findViewWithTag<View>("GoogleMapCompass")

        compass.visibility = if (bool) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Runs the action once, on the next global layout; if the observer is no longer alive the
     * action is dropped without running.
     */
    private fun runAfterLayout(action: () -> Unit) {
        // Ensure we are listening on a live ViewTreeObserver.
        val observer = mapFragment.requireView().viewTreeObserver ?: return
        if (!observer.isAlive) return

        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The observer is fetched again here because the one captured above may have been
                // replaced, and removing first keeps the action from running on later layouts.
                mapFragment.requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        })
    }

    /**
     * Stores the context and binds the back, locate and card views before click listeners are
     * attached to them.
     */
    override fun attach(lifeCycle: Lifecycle, view: View) {
        super.attach(lifeCycle, view)

        mapFragment.activity
        context = view.context
        btnBack = view.findViewById(R.id.btn_back)
        btnLocateUser = view.findViewById(R.id.btn_locate_user)
        cardView = view.findViewById(R.id.card_view)
        cardView?.let { AccessibilityViewUtils.addTopMarginInsetListener(it) }

        setupClickListeners()
    }

    /**
     * Both buttons give haptic feedback, then report to the listener: back as onMapClosed, locate
     * as onCameraIdle.
     */
    private fun setupClickListeners() {
        btnBack.setClickListener {
            btnBack.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            listener.onMapClosed()
        }

        btnLocateUser.setClickListener {
            btnLocateUser.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            listener.onCameraIdle()
        }
    }

    /**
     * A null bearing keeps the current bearing; zoom is always kept, and the move is animated.
     */
    private fun moveCameraToLocation(bearing: Float?, lat: Double, lng: Double) {
        if (isMapReady()) {
            val cameraPosition = CameraPosition.Builder()
                .target(LatLng(lat, lng))
                .bearing(bearing ?: map.cameraPosition.bearing)
                .zoom(map.cameraPosition.zoom)
                .build()
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Only recentres while the state is Tracking or FollowingMe, keeping bearing and zoom; in any
     * other state the location is ignored.
     */
    fun moveCameraIfTracking(lat: Double, lng: Double) {
        if (state == LocateUserFloatingActionButton.TrackingState.Tracking ||
            state == LocateUserFloatingActionButton.TrackingState.FollowingMe
        ) {
            if (isMapReady()) {
                val cameraPosition = CameraPosition.Builder()
                    .target(LatLng(lat, lng))
                    .bearing(map.cameraPosition.bearing)
                    .zoom(map.cameraPosition.zoom)
                    .build()
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    fun setCallbacks(callbacks: MapCallbacks) {
        listener = callbacks
    }

    fun isLocationFound(): Boolean = locationFound

    fun setLocationFound(found: Boolean) {
        locationFound = found
    }

    /**
     * Fits the markers, the given points and the central location in view.
     */
    fun updateCamera(centralLocation: LatLng? = null, points: List<LatLng>? = null) {
        fitMarkersInView(centralLocation, points)
    }

    /**
     * Jumps without animation and does nothing before the map is ready.
     */
    fun setCamera(cameraPosition: CameraPosition) {
        if (isMapReady())
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Defaults give a north-up, untilted view at zoom 15, set at once without animation.
     */
    fun moveCameraToPosition(
        latLng: LatLng,
        zoom: Float = 15f,
        bearing: Float = 0f,
        tilt: Float = 0f,
    ) {
        if (isMapReady()) {
            val cameraPosition = CameraPosition.Builder()
                .target(latLng)
                .bearing(bearing)
                .tilt(tilt)
                .zoom(zoom)
                .build()
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Lifecycle hook that marks the layout ready after the first layout pass following start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        runAfterLayout {
            layoutReady = true
        }
    }

    /**
     * Picks the icon size from how much of the map is visible, so zoomed-in views get large icons.
     */
    fun getMarkerSize(): MapOverlayTypes.MarkerSize {
        val viewAreaCoords = map.projection.visibleRegion
        // Taking the smaller of the two edges handles a tilted view, whose visible region is a
        // trapezoid rather than a rectangle.
        val latDistance = min(
            abs(viewAreaCoords.farLeft.latitude - viewAreaCoords.nearLeft.latitude),
            abs(viewAreaCoords.farRight.latitude - viewAreaCoords.nearRight.latitude),
        )
        val lngDistance = min(
            abs(viewAreaCoords.farLeft.longitude - viewAreaCoords.farRight.longitude),
            abs(viewAreaCoords.nearLeft.longitude - viewAreaCoords.nearRight.longitude),
        )

        // For example, a latitude span of 0.004 and a longitude span of 0.003 give LARGE; a
        // longitude span of 0.008 gives SMALL.
        return if (latDistance < 0.006 &&
            lngDistance < 0.005
        ) {
            MapOverlayTypes.MarkerSize.LARGE
        } else {
            MapOverlayTypes.MarkerSize.SMALL
        }
    }

    /**
     * Each map tap toggles the back button, locate button and compass together, based on the back
     * button's visibility; hiding reports onLocationSignalLost, showing reports onCameraStart.
     */
    private fun registerCameraListener() {
        map.setOnMapClickListener {
            if (btnBack.visibility == View.VISIBLE) {
                btnBack.visibility = View.GONE
                btnLocateUser.visibility = View.GONE
                setCompassVisible(false)

                listener.onLocationSignalLost()
            } else {
                btnBack.visibility = View.VISIBLE
                btnLocateUser.visibility = View.VISIBLE
                setCompassVisible(true)

                listener.onCameraStart()
            }
        }
    }

    /**
     * Swaps the overlay type of a tracked marker by drawing a new map marker and dropping the old
     * one, returning the new SliceMarker or the argument when nothing was replaced.
     */
    fun replaceMarker(viewSliceMarker: SliceMarker, newMarkerType: MapOverlayTypes): SliceMarker {
        val viewSliceMarkerKVP = markers.firstOrNull { it.first == viewSliceMarker }

        if (viewSliceMarkerKVP != null) {
            val viewMarkerKVP = viewSliceMarkerKVP.second.position
            val sliceMarkerTagKVP = viewSliceMarkerKVP.first.tag

            // Keeps the live marker's position and the old tag, so the new SliceMarker is equal to
            // the one passed in.
            val viewSliceMarker = SliceMarker(newMarkerType, viewMarkerKVP, sliceMarkerTagKVP)
            val viewMarker = map.addMarker(
                viewSliceMarker.markerType.toMarkerOptions(
                    context = requireContext(),
                    position = viewSliceMarker.position
                )
            )?.apply { tag = viewSliceMarker.tag }

            // The new marker is added before the old one is removed, so if addMarker returns null
            // the old marker stays on the map and in the list.
            if (viewMarker != null) {
                markers.add(viewSliceMarker to viewMarker)

                // Remove the old marker
                viewSliceMarkerKVP.second.remove()
                // The old pair comes earlier in the list than the new one, so this removes the old
                // pair and leaves the new one.
                markers.remove(viewSliceMarkerKVP)

                updateMarkerSizes(getMarkerSize())

                return viewSliceMarker
            }
        }

        // Reached when the marker is not tracked or the map could not add the new one; nothing on
        // the map changes.
        return viewSliceMarker
    }

    /**
     * Keeps the current zoom; a null target or a map that is not ready leaves the camera
     * unchanged.
     */
    fun moveCameraTo(latLng: LatLng?, bearing: Float, animate: Boolean) {
        if (isMapReady() && latLng != null) {
            val cameraPosition = CameraPosition.Builder()
                .target(latLng)
                .bearing(bearing)
                .zoom(map.cameraPosition.zoom)
                .build()

            val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)

            if (animate) {
                map.animateCamera(cameraUpdate)
            } else {
                map.moveCamera(cameraUpdate)
            }
        }
    }

    /**
     * Markers the map fails to add are neither tagged nor tracked.
     */
    fun addMarkers(
        markers: List<SliceMarker>,
        clickListener: GoogleMap.OnMarkerClickListener = GoogleMap.OnMarkerClickListener { true }
    ) {
        markers.forEach { viewMarker ->
            map.addMarker(
                viewMarker.markerType.toMarkerOptions(
                    context = requireContext(),
                    position = viewMarker.position
                )
            )?.apply {
                tag = viewMarker.tag
                this@SliceMapController.markers.add(viewMarker to this)
            }
        }

        // One listener serves the whole map and replaces any set before; the default returns true,
        // which consumes the click so the map's own marker behaviour does not run.
        map.setOnMarkerClickListener(clickListener)

        // Sizes the new icons to the current view straight away.
        updateMarkerSizes(getMarkerSize())
    }

    /**
     * Redraws a tracked marker with [markerType], for example to highlight the selected stop. The
     * marker keeps its position and tag; an untracked marker is left alone.
     */
    fun setMarkerIcon(sliceMarker: SliceMarker, markerType: MapOverlayTypes) {
        val entry = markers.firstOrNull { it.first == sliceMarker } ?: return
        // Stored on the tracked SliceMarker so a later updateMarkerSizes sees the new type.
        entry.first.markerType = markerType
        val options = markerType.toMarkerOptions(requireContext(), entry.second.position)
        entry.second.setIcon(options.icon)
        entry.second.setAnchor(options.anchorU, options.anchorV)
    }

    /**
     * The map type that follows the current one: normal, then satellite, then back to normal.
     */
    fun nextMapType(): Int =
        if (map.mapType == GoogleMap.MAP_TYPE_NORMAL) GoogleMap.MAP_TYPE_SATELLITE else GoogleMap.MAP_TYPE_NORMAL

    /**
     * Ignored before the map is ready; nextMapType gives the usual value for a toggle.
     */
    fun setMapType(mapType: Int) {
        if (isMapReady()) map.mapType = mapType
    }

    /**
     * Builds bounds from every tracked marker, the optional polyline points and the optional
     * centre, with 100 dp of padding.
     */
    fun fitMarkersInView(centralLocation: LatLng? = null, polyline: List<LatLng>? = null) {
        var boundsBuilder = LatLngBounds.Builder()
        markers.forEach { e ->
            boundsBuilder = boundsBuilder.include(e.second.position)
        }
        polyline?.forEach { coord ->
            boundsBuilder.include(coord)
        }
        centralLocation?.let { boundsBuilder.include(it) }

        val padding = dpToPx(100f)
        // LatLngBounds.Builder.build throws when nothing was included, so at least one marker,
        // point or centre is required.
        val cameraBounds = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding.toInt())

        moveToBounds(cameraBounds)
    }

    /**
     * A bounds update with padding needs the map view's size, so before the first layout the move
     * waits for it.
     */
    fun moveToBounds(cameraBounds: CameraUpdate) {
        if (layoutReady) {
            map.moveCamera(cameraBounds)
        } else {
            runAfterLayout {
                map.moveCamera(cameraBounds)
            }
        }
    }

    /**
     * Removes map markers and forgets them; polylines drawn with drawPolyline are not touched.
     */
    fun clearMarkers() {
        markers.forEach { markerSet ->
            markerSet.second.remove()
        }

        markers.clear()
    }

    /**
     * Called after markers are added or replaced; entries whose type is not a MapStation keep
     * their icon.
     */
    fun updateMarkerSizes(markerSize: MapOverlayTypes.MarkerSize) {
        val resized = markers.mapNotNull { it.first.markerType as? MapStation }.filter { it.size != markerSize }.toSet()
        markers.forEach { marker ->
            when (val markerType = marker.first.markerType) {
                is MapStation -> {
                    // Only MapStation icons depend on size. The icon is rebuilt only when the size
                    // actually changes, and the size is stored on the shared markerType, so the
                    // stations to resize are picked before any size is stored.
                    if (markerType in resized) {
                        markerType.size = markerSize
                        marker.second.setIcon(markerType.iconSet.getIcon().toBitmapDescriptor(requireContext()))
                    }
                }
            }
        }
    }

    /**
     * Moves the compass to the bottom right with the given margins in dp, gives it a 48 dp square,
     * a custom background and the locate button's elevation.
     */
    fun styleLocateButton(
        leftMargin: Float,
        topMargin: Float,
        rightMargin: Float,
        bottomMargin: Float,
    ) {
        val compass = mapFragment.requireView().findViewWithTag<View>("GoogleMapCompass")
        compass.layoutParams = (compass.layoutParams as RelativeLayout.LayoutParams).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

            // Reset default alignments
            addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
            addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
            addRule(RelativeLayout.ALIGN_PARENT_START, 0)
            addRule(RelativeLayout.ALIGN_PARENT_END, 0)

            // Set margins
            setMargins(
                dpToPx(leftMargin).roundToInt(),
                dpToPx(topMargin).roundToInt(),
                dpToPx(rightMargin).roundToInt(),
                dpToPx(bottomMargin).roundToInt()
            )

            // Set after setMargins, these start and end margins are applied on top of the left and
            // right values passed in.
            marginEnd = dpToPx(38f).roundToInt()
            marginStart = dpToPx(0f).roundToInt()

            width = dpToPx(48f).roundToInt()
            height = dpToPx(48f).roundToInt()
        }

        compass.background = ContextCompat.getDrawable(requireContext(), R.drawable.compass_background)

        compass.elevation = btnLocateUser.elevation

        // A compass tap stops tracking and animates to a north-up view of the same target and
        // zoom.
        compass.setOnClickListener {
            locationFound = false
            showNotTracking()
            moveCameraTo(map.cameraPosition.target, 0f, true)
        }
    }

    /**
     * Found with a null location, and any status other than the three handled, change nothing.
     */
    fun onLocationUpdate(
        bearing: Float?,
        locationStatus: LocationStatus,
        location: Location?,
        targetState: LocateUserFloatingActionButton.TrackingState,
    ) {
        when {
            (locationStatus == LocationStatus.Found) && location != null -> {
                locationFound = true
                when (targetState) {
                    LocateUserFloatingActionButton.TrackingState.FollowingMe -> {
                        showFollowingMe()
                        moveCameraToLocation(bearing, location.latitude, location.longitude)
                    }
                    LocateUserFloatingActionButton.TrackingState.Tracking -> {
                        showTracking()
                        moveCameraIfTracking(location.latitude, location.longitude)
                    }
                    else -> {
                        showNotTracking()
                        // userLocation comes from the base controller; if it is null, moveCameraTo
                        // leaves the camera where it is.
                        val target = userLocation
                        moveCameraTo(target, 0f, true)
                    }
                }
            }
            (locationStatus == LocationStatus.SignalLost) -> {
                // SignalLost and FoundOutsideUK only show a dialog; locationFound and the camera
                // are left as they are.
                AlertDialogs.showConnectionError(requireContext())
            }
            (locationStatus == LocationStatus.FoundOutsideUK) -> {
                AlertDialogs.showNoticeDialog(requireContext())
            }
        }
    }

    /**
     * The nearby street map's form of onLocationUpdate: the sensor heading it keeps as its last
     * zoom is the bearing, and the state to move to is the locate button's target.
     */
    fun onLocationUpdate(
        lastZoomForUpdate: Float,
        locationStatus: LocationStatus,
        lastKnownLocation: Location?,
        previousLocateButtonState: LocateUserFloatingActionButton.TrackingState,
    ) {
        // Passes the value through unchanged as a non-null bearing, so the FollowingMe branch
        // always sets an explicit bearing.
        onLocationUpdate(
            bearing = lastZoomForUpdate,
            locationStatus = locationStatus,
            location = lastKnownLocation,
            targetState = previousLocateButtonState,
        )
    }

    /**
     * Draws an 8 dp route line with round caps in the route colour; 183.6 rounds to an alpha of
     * 184 out of 255.
     */
    fun drawPolyline(polyline: List<LatLng>) {
        val polylineLatLng = PolylineOptions()
            .width(dpToPx(8f))
            .startCap(RoundCap())
            .endCap(RoundCap())
            // Roughly 72% opacity
            .color(ColorUtils.setAlphaComponent(requireContext().getColor(markerColor), 183.6f.roundToInt()))

        polyline.forEach { coord ->
            polylineLatLng.add(coord)
        }

        // The returned polyline is not kept, so this controller cannot remove it later.
        map.addPolyline(polylineLatLng)
    }

    companion object {
        /**
         * A colour resource id, resolved against the current context each time a polyline is
         * drawn.
         */
        private val markerColor = R.color.route_line
    }
}
