/*
 * Drives a Google Map inside a SupportMapFragment for a journey planner screen: it places and
 * resizes markers, draws a route line, frames the camera around markers, route and user, and shows
 * location status on a locate button. onViewCreated binds the context and buttons, initMap
 * installs the camera and click listeners, and the ON_START handler marks the map as laid out so
 * that later bounds moves apply at once. Markers live in a list that pairs each ViewSliceMarker
 * with the map Marker drawn for it. Icon size is recomputed from the visible region when markers
 * change or the camera stops, and user actions go to the SliceCallbacks object.
 */
package uk.gov.valbelix.tflgo.view.viewslice

import accessibility.AccessibilityUtils
import android.content.Context
import android.location.Location
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.floatingactionbutton.FloatingActionButton
import location.LocationStatus
import mapmarker.MarkerType
import mapmarker.ResizableMarkerType
import caldefen.CaldeFenViewSlice
import uk.gov.valbelix.gotfl.R
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton
import viewextensions.setClickListener
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class JourneyPlannerMapViewSlice(supportMapFragment: SupportMapFragment) : BaseMapViewSlice(supportMapFragment) {

    companion object {
        /**
         * Same value as View.GONE; the map click handler uses it to hide the overlay buttons.
         */
        const val GONE = 8
    }

    /**
     * The default object overrides nothing, so every event falls back to its interface default
     * until a caller assigns its own callbacks.
     */
    override var callbacks: SliceCallbacks = object : SliceCallbacks {}

    /**
     * Each entry pairs the caller's description with the map Marker drawn for it;
     * replaceMarkerType and clearMarkers change both sides together.
     */
    private val markers = mutableListOf<Pair<ViewSliceMarker, Marker>>()
    /**
     * Set in onViewCreated, like the two buttons below; any method that reads them before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var btnBack: FloatingActionButton
    private lateinit var btnLocateUser: LocateUserFloatingActionButton
    private var routeGuideContainer: CardView? = null
    private var locationFound = false
    /**
     * Turns true after the first layout pass following ON_START and decides whether
     * moveCameraToBounds applies now or waits; nothing here sets it back to false.
     */
    private var mapStarted = false

    var isLocationFound: Boolean
        get() = locationFound
        set(value) {
            locationFound = value
        }

    /**
     * If the map returns no Marker, that entry is skipped and not recorded. The click listener
     * replaces any earlier one for all markers, and the default returns true, which consumes the
     * tap so the map's own marker behaviour does not run.
     */
    fun addMarkers(
        markers: List<ViewSliceMarker>,
        clickListener: GoogleMap.OnMarkerClickListener = GoogleMap.OnMarkerClickListener { true }
    ) {
        markers.forEach {
            // Reading markerType requires markers built with a type, because the two-argument
            // constructor leaves this lateinit unset.
            val markerType = it.markerType
            val marker = map.addMarker(markerType.toMarkerOptions(context, it.position))
            marker?.let { m ->
                m.tag = it.tag
                this.markers.add(Pair(it, m))
            }
        }
        map.setOnMarkerClickListener(clickListener)
        // New markers get the size for the current view at once instead of waiting for the next
        // camera idle.
        updateMarkerIcons(getVisibleRegionSize())
    }

    // Markers are drawn large only when the visible area is zoomed in closely enough
    private fun getVisibleRegionSize(): MarkerType.Size {
        val visibleRegion = map.projection.visibleRegion
        // Each span takes the smaller of its two edges, so a tilted view with a wide far edge is
        // judged by its narrower side.
        val verticalDistance = min(
            abs(visibleRegion.farLeft.latitude - visibleRegion.nearLeft.latitude),
            abs(visibleRegion.farRight.latitude - visibleRegion.nearRight.latitude)
        )
        val horizontalDistance = min(
            abs(visibleRegion.farLeft.longitude - visibleRegion.farRight.longitude),
            abs(visibleRegion.nearLeft.longitude - visibleRegion.nearRight.longitude)
        )

        // Both spans must be under their limits: 0.004 degrees tall by 0.003 wide gives LARGE,
        // while 0.004 tall by 0.008 wide gives SMALL.
        return if (verticalDistance < 0.006 && horizontalDistance < 0.005) {
            MarkerType.Size.LARGE
        } else {
            MarkerType.Size.SMALL
        }
    }

    /**
     * Scales by display density; at density 2.0, 100dp becomes 200px.
     */
    private fun dpToPx(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
    }

    private fun setupButtons() {
        btnBack.setClickListener {
            btnBack.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            callbacks.onBackClicked()
        }
        btnLocateUser.setClickListener {
            btnLocateUser.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            callbacks.onLocateClicked()
        }
    }

    private fun setupMapListeners() {
        // When the map is not ready the listeners are skipped; initMap calls this after the base
        // setup.
        if (isMapReady)
            with(map) {
                // Only camera moves started by a user gesture are reported
                setOnCameraMoveStartedListener { reason ->
                    when (reason) {
                        REASON_GESTURE -> {
                            // Every gesture-started move reports both the current camera position
                            // and onMapStarted.
                            callbacks.onCameraMoved(map.cameraPosition)
                            callbacks.onMapStarted()
                        }
                    }
                }
                // Fires after any camera move, gesture or programmatic, so marker sizes follow the
                // final zoom.
                setOnCameraIdleListener {
                    updateMarkerIcons(getVisibleRegionSize())
                }
            }
    }

    /**
     * LatLngBounds.Builder.build throws when nothing was included, so there must be at least one
     * marker, route point or location.
     */
    fun zoomToBounds(currentLatLng: LatLng? = null, routeCoordinates: List<LatLng>? = null) {
        val builder = LatLngBounds.Builder()
        markers.forEach { (_, marker) -> builder.include(marker.position) }
        routeCoordinates?.forEach { builder.include(it) }
        currentLatLng?.let { builder.include(it) }
        // 100dp of padding on each side; at density 2.75 this is 275px, and toInt truncates any
        // fraction.
        val padding = dpToPx(100f)
        val cameraBounds = CameraUpdateFactory.newLatLngBounds(builder.build(), padding.toInt())
        moveCameraToBounds(cameraBounds)
    }

    private fun updateMarkerIcons(size: MarkerType.Size) {
        markers.forEach {
            val markerType = it.first.markerType
            // Only resizable markers whose size differs are redrawn, so repeated calls at the same
            // zoom cost no icon work.
            if (markerType is ResizableMarkerType && markerType.size != size) {
                markerType.size = size
                val iconSet = markerType.style.iconSet()
                it.second.setIcon(iconSet.createIcon(context))
            }
        }
    }

    fun onLocationStatusChanged(locationStatus: LocationStatus, location: Location?) {
        // Found without a location, and any status not listed here, changes nothing.
        if (locationStatus == LocationStatus.Found && location != null) {
            locationFound = true
            setLocateTracking()
            moveCameraTo(location.latitude, location.longitude)
        } else if (locationStatus == LocationStatus.SignalLost) {
            CaldeFenViewSlice.showLocationLost(context)
        } else if (locationStatus == LocationStatus.FoundOutsideUK) {
            CaldeFenViewSlice.showOutsideUk(context)
        }
    }

    // Until the map view has been laid out the bounds cannot be applied, so wait for the next layout pass
    fun moveCameraToBounds(cameraBounds: CameraUpdate) {
        // newLatLngBounds with padding needs the map view's size, which is only known after
        // layout.
        if (mapStarted)
            map.moveCamera(cameraBounds)
        else {
            onGlobalLayout {
                map.moveCamera(cameraBounds)
            }
        }
    }

    fun setCompassMargins(startDp: Float, topDp: Float, endDp: Float, bottomDp: Float) {
        // Needs the fragment's view to exist and the compass to sit in a RelativeLayout; otherwise
        // requireView or the cast throws.
        val compassImageView = supportMapFragment.requireView().findViewWithTag<View>("GoogleMapCompass")

        val params: RelativeLayout.LayoutParams = compassImageView.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // A value of 0 removes a rule, which moves the compass from the top left to the bottom
        // right.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
        params.setMargins(
            dpToPx(startDp).roundToInt(),
            dpToPx(topDp).roundToInt(),
            dpToPx(endDp).roundToInt(),
            dpToPx(bottomDp).roundToInt()
        )
        // Set after setMargins, these fix the end gap at 42dp and the start gap at 0, whatever
        // startDp and endDp were.
        params.marginEnd = dpToPx(42f).roundToInt()
        params.marginStart = dpToPx(0f).roundToInt()
        compassImageView.layoutParams = params
    }

    /**
     * Each of these four setters pairs a button state with its drawable; onLocationStatusChanged
     * calls setLocateTracking when a location is found.
     */
    fun setLocateOff() {
        btnLocateUser.setState(
            LocateUserFloatingActionButton.State.GpsOff,
            ContextCompat.getDrawable(context, R.drawable.fab_locate_off)
        )
    }

    fun setLocateNotTracking() {
        btnLocateUser.setState(
            LocateUserFloatingActionButton.State.NotTracking,
            ContextCompat.getDrawable(context, R.drawable.fab_locate_not_tracking)
        )
    }

    fun setLocateLostSignal() {
        btnLocateUser.setState(
            LocateUserFloatingActionButton.State.LostSignal,
            ContextCompat.getDrawable(context, R.drawable.fab_locate_lost_signal)
        )
    }

    fun setLocateTracking() {
        btnLocateUser.setState(
            LocateUserFloatingActionButton.State.Tracking,
            ContextCompat.getDrawable(context, R.drawable.fab_locate_blue)
        )
    }

    /**
     * Jumps without animation and does nothing until the map is ready.
     */
    fun moveCamera(cameraPosition: CameraPosition) {
        if (isMapReady)
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * By default the camera goes to street-level zoom 15, facing north and flat.
     */
    fun moveCameraWithZoom(latLng: LatLng, zoom: Float = 15f, bearing: Float = 0f, tilt: Float = 0f) {
        if (isMapReady)
            map.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(latLng)
                        .bearing(bearing)
                        .tilt(tilt)
                        .zoom(zoom)
                        .build()
                )
            )
    }

    /**
     * Animated; the builder sets no bearing or tilt, so the camera also returns to north-up and
     * flat.
     */
    fun moveCameraTo(lat: Double, lng: Double) {
        if (isMapReady)
            map.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(LatLng(lat, lng))
                        .zoom(15f)
                        .build()
                )
            )
    }

    fun replaceMarkerType(viewSliceMarker: ViewSliceMarker, newMarkerType: MarkerType): ViewSliceMarker {
        // Lookup goes through ViewSliceMarker.equals, so only position and tag must match; the
        // marker type is ignored.
        val item = markers.firstOrNull { it.first == viewSliceMarker }
        return item?.let {
            val newViewSliceMarker = ViewSliceMarker(newMarkerType, it.second.position, it.first.tag)
            val markerOptions = newViewSliceMarker.markerType.toMarkerOptions(context, newViewSliceMarker.position)
            // The new marker is added before the old one is removed, so a failed add leaves the
            // old marker in place and returns the argument unchanged.
            val marker = map.addMarker(markerOptions)
            marker?.let {
                marker.tag = newViewSliceMarker.tag
                // Appending moves the replaced entry to the end of the list.
                markers.add(Pair(newViewSliceMarker, marker))
                item.second.remove()
                markers.remove(item)
                // The new type may carry a different size than the current zoom calls for.
                updateMarkerIcons(getVisibleRegionSize())
                return newViewSliceMarker
            }
            viewSliceMarker
        } ?: viewSliceMarker
    }

    /**
     * Only markers are removed; lines drawn by drawPolyline are not tracked and stay on the map.
     */
    fun clearMarkers() {
        markers.forEach {
            it.second.remove()
        }
        markers.clear()
    }

    fun resetMapSettings() {
        // Shows the user's position dot but hides the map's own button, leaving btnLocateUser as
        // the locate control; enabling the dot needs location permission or the map throws
        // SecurityException.
        map.uiSettings.isMyLocationButtonEnabled = false
        map.isMyLocationEnabled = true
    }

    override fun onViewCreated(lifeCycle: Lifecycle, view: View) {
        // Must run before any method that uses context or the buttons.
        super.onViewCreated(lifeCycle, view)
        supportMapFragment.activity
        context = view.context
        btnBack = view.findViewById(R.id.fab_back)
        btnLocateUser = view.findViewById(R.id.fab_locate_user)
        routeGuideContainer = view.findViewById(R.id.route_guide_container)
        routeGuideContainer?.let { AccessibilityUtils.applyAccessibility(it) }
        setupButtons()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Runs on every ON_START; the flag turns true only once the map view has been laid out.
        onGlobalLayout {
            mapStarted = true
        }
    }

    // Runs the action once, after the next layout pass of the map view
    private fun onGlobalLayout(action: () -> Unit) {
        val viewTreeObserver = supportMapFragment.requireView().viewTreeObserver
        // requireView throws if the fragment has no view, and when the observer is no longer alive
        // the action is dropped.
        if (viewTreeObserver != null) {
            if (viewTreeObserver.isAlive)
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Fetches the observer again because a captured one can be replaced once
                        // it stops being alive; removing the listener first keeps the action to a
                        // single run.
                        supportMapFragment.requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                        action()
                    }
                })
        }
    }

    override fun initMap() {
        // The base setup runs first so the listeners attach to a ready map.
        super.initMap()
        setupMapListeners()
        setupMapClickListener()
    }

    // Tapping the map toggles the visibility of the overlay buttons
    private fun setupMapClickListener() {
        map.setOnMapClickListener { _ ->
            if (btnBack.visibility == View.VISIBLE) {
                btnBack.visibility = GONE
                btnLocateUser.visibility = GONE
                callbacks.onControlsHidden()
            } else {
                btnBack.visibility = View.VISIBLE
                btnLocateUser.visibility = View.VISIBLE
                callbacks.onControlsShown()
            }
        }
    }

    fun drawPolyline(polyline: List<LatLng>) {
        // The line is 8dp wide with round ends, in the location colour at 72% opacity: 0.72 × 255
        // = 183.6, which rounds to an alpha of 184.
        val polylineOptions = PolylineOptions()
            .width(dpToPx(8f))
            .startCap(RoundCap())
            .endCap(RoundCap())
            .color(ColorUtils.setAlphaComponent(context.getColor(R.color.location), (.72f * 255).roundToInt()))
        polyline.forEach {
            polylineOptions.add(it)
        }
        // Each call adds another polyline; no reference is kept.
        map.addPolyline(polylineOptions)
    }

    /**
     * Every method has an empty default, so implementers override only the events they handle.
     */
    interface SliceCallbacks : BaseMapViewSlice.MapCameraCallbacks {
        fun onLocateClicked() {}

        fun onControlsShown() {}

        fun onControlsHidden() {}

        fun onBackClicked() {}
    }

    /**
     * equals and hashCode use position and tag only, so two markers that differ only in type are
     * equal.
     */
    class ViewSliceMarker {
        val position: LatLng
        val tag: Any?
        lateinit var markerType: MarkerType

        /**
         * Leaves markerType unset; reading it before assignment throws.
         */
        constructor(position: LatLng, tag: Any?) {
            this.position = position
            this.tag = tag
        }

        constructor(markerType: MarkerType, position: LatLng, tag: Any? = null) : this(position, tag) {
            this.markerType = markerType
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewSliceMarker) return false

            if (position != other.position) return false
            if (tag != other.tag) return false

            return true
        }

        override fun hashCode(): Int {
            var result = position.hashCode()
            // Consistent with equals; a null tag adds 0.
            result = 31 * result + (tag?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // markerType is left out, so printing a marker whose type was never set does not
            // throw.
            return "ViewSliceMarker(position=$position, tag=$tag)"
        }
    }
}
