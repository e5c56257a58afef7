/*
 * Drives a Google Map of bus stops: it feeds stop items into a ClusterManager, sizes their markers
 * by zoom, draws route polylines, toggles the locate and compass controls on map taps, and moves
 * the camera in response to location updates. attach must run before anything that reads
 * btnCompass or context, and initClusterManager must run once the map exists; until then
 * clusterManager is null and every cluster call is skipped. clusterItems keeps the presenter's own
 * copy of the stops, so they can be re-added after a zoom-out clears the manager. selectStop and
 * highlightStop move one stop between the clusters and a standalone marker, and camera moves asked
 * for before the first layout after ON_START are deferred.
 */
package app.busstop.map

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.alerts.AlertDialogs
import app.core.AccessibilityViewUtils
import location.LocationStatus
import app.marker.MapMarker
import app.marker.MarkerProvider
import app.marker.MarkerSize
import app.marker.SizedMarkerProvider
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResourceIds
import app.ui.nearby.MapStopItem
import app.ui.nearby.StopClusterRenderer
import app.util.ViewClickHelper
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm
import com.google.maps.android.clustering.view.ClusterRenderer
import kotlin.math.roundToInt
import uk.gov.valbelix.tflgo.entities.busline.Point
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton.TrackingState

/**
 * Presenter for the bus-stop map: clustered stop markers, route lines,
 * the compass button and camera movement.
 */
class BusStopMapPresenter(
    supportMapFragment: SupportMapFragment
) : LocateUserMapController(supportMapFragment),
    ClusterManager.OnClusterClickListener<MapStopItem>,
    ClusterManager.OnClusterItemClickListener<MapStopItem>,
    ClusterManager.OnClusterInfoWindowClickListener<MapStopItem>,
    ClusterManager.OnClusterItemInfoWindowClickListener<MapStopItem> {
    /**
     * Card that receives the map's own compass view in relocateCompassButton; being lateinit, any
     * access before attach throws.
     */
    private lateinit var btnCompass: CardView

    /**
     * Looked up in attach only to get the top-margin inset listener; it stays null when the layout
     * has no such view.
     */
    private var infoCard: CardView? = null
    /**
     * Read by handleMapClick, so map taps toggle the controls only in the collapsed sheet state.
     */
    private var sheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Set true by applyLocationState when a fix arrives, and cleared by onCompassReset.
     */
    var locationFound = false
    /**
     * The default is a no-op object, so every callback can fire safely before a real listener is
     * assigned.
     */
    override var listener: MapListener = object : MapListener {}
    private val pendingActions = mutableListOf<() -> Unit>()
    /**
     * Becomes true on the first global layout after ON_START; moveCameraOrDefer reads it to decide
     * whether to defer.
     */
    private var isStarted = false
    private var clusterManager: ClusterManager<MapStopItem>? = null
    /**
     * Kept apart from the manager's contents, so it survives clearItems below zoom 14 and can be
     * re-added; it stays null until setClusterItems gets a non-null list.
     */
    private var clusterItems: MutableList<MapStopItem>? = null
    /**
     * Last size applied to the items; null means they are not in the manager, which forces the
     * next setClusterItems call to rebuild.
     */
    private var markerSize: MarkerSize? = null
    /**
     * Standalone marker added by selectStop and removed by highlightStop.
     */
    private var selectedMarker: Marker? = null
    private var pathPolyline: Polyline? = null
    private var highlightPolyline: Polyline? = null

    override fun onMapReady() {
        super.onMapReady()
        bindMapClicks()
    }

    /**
     * Runs action once, on the next layout pass: the listener removes itself before calling it. If
     * the observer is no longer alive, action is not run at all.
     */
    private fun runWhenLaidOut(action: () -> Unit) {
        val view = mapFragment.requireView()
        val vto = view.viewTreeObserver
        if (vto != null && vto.isAlive) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mapFragment.requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action()
                }
            })
        }
    }

    private fun bindMapClicks() {
        map.setOnMapClickListener { lngLat ->
            handleMapClick(lngLat)
        }
    }

    /**
     * Reached on every camera idle through cameraListeners; the manager reclusters for the new
     * viewport before the listener is told.
     */
    private fun onMapSettled() {
        clusterManager?.onCameraIdle()

        listener.onClustersUpdated()
    }

    private fun handleMapClick(lngLat: LatLng) {

        this.listener.onMapClick()

        // Controls are toggled only while the bottom sheet is collapsed (state 4)
        if (sheetBehavior?.state == 4) {
            // The locate button's visibility alone decides the direction, and the compass follows
            // it: a tap while it is visible hides both, and the next tap shows both.
            if (btnLocateUser.visibility == View.VISIBLE) {

                btnLocateUser.visibility = View.GONE
                setCompassVisible(false)
                this.listener.onControlsHidden()
            } else {

                btnLocateUser.visibility = View.VISIBLE
                setCompassVisible(true)
                this.listener.onControlsShown()
            }
        }
    }

    /**
     * Keeps focus and accessibility in step with visibility, so a hidden compass is not reachable
     * by screen readers.
     */
    private fun setCompassVisible(visible: Boolean) {

        btnCompass.visibility = if (visible) View.VISIBLE else View.GONE
        setCompassAccessible(visible)
    }

    /**
     * Marker type, position and stop of a single map item.
     */
    class ViewSliceMarker(
        private var markerType: MarkerProvider,
        val position: LatLng,
        val stop: BusStopPoint?
    ) : Parcelable {

        fun getMarkerType(): MarkerProvider {
            return this.markerType
        }

        /**
         * markerType is part of equals and hashCode, so changing it alters the item's hash while
         * it may be held in hashed collections.
         */
        fun setMarkerType(markerType: MarkerProvider) {
            this.markerType = markerType
        }

        /**
         * Fields are written in the order markerType, position, stop; createFromParcel must read
         * them in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(markerType, flags)
            parcel.writeParcelable(position, flags)
            parcel.writeSerializable(stop)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "ViewSliceMarker(markerType=" + this.markerType + ", position=" + this.position + ", tag=" + this.stop + ')'
        }

        /**
         * Two markers are equal only when type, position and stop all match; two null stops count
         * as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ViewSliceMarker) {
                return false
            } else {
                if (this.markerType != other.markerType) {
                    return false
                } else if (this.position != other.position) {
                    return false
                } else {
                    return if (this.stop != other.stop) false else true
                }
            }
        }

        /**
         * Uses the usual 31 multiplier over the same three fields as equals, and a null stop adds
         * 0.
         */
        override fun hashCode(): Int {
            var result = this.markerType.hashCode()
            result = result * 31 + this.position.hashCode()
            result = result * 31 + (this.stop?.hashCode() ?: 0)
            return result
        }


        companion object CREATOR : Parcelable.Creator<ViewSliceMarker> {
            /**
             * The !! makes reading throw if a null markerType or position was written.
             */
            override fun createFromParcel(parcel: Parcel): ViewSliceMarker {
                return ViewSliceMarker(
                    parcel.readParcelable(ViewSliceMarker::class.java.classLoader)!!,
                    parcel.readParcelable(ViewSliceMarker::class.java.classLoader)!!,
                    parcel.readSerializable() as BusStopPoint?
                )
            }

            override fun newArray(size: Int): Array<ViewSliceMarker?> {
                return arrayOfNulls(size)
            }
        }

    }
    /**
     * BottomSheetBehavior.from throws unless bottomSheet sits in a CoordinatorLayout with that
     * behavior, so the layout must provide one.
     */
    override fun attach(lifeCycle: Lifecycle, view: View) {
        super.attach(lifeCycle, view)
        this.context = view.context
        this.btnLocateUser = view.findViewById(ResourceIds.locate_user_button)
        this.btnCompass = view.findViewById(ResourceIds.actions_card)
        this.infoCard = view.findViewById(ResourceIds.X6)

        val bottomSheet = view.findViewById<View>(ResourceIds.bottomSheet)

        this.sheetBehavior = BottomSheetBehavior.from(bottomSheet)

        infoCard?.let {
            AccessibilityViewUtils.addTopMarginInsetListener(it)
        }
        bindCompassClick()
    }

    /**
     * The handler is set on btnLocateUser; its taps reach onCompassClicked, which gives haptic
     * feedback and reports onLocateUserClick.
     */
    private fun bindCompassClick() {

        ViewClickHelper.setClickListener(btnLocateUser) { view ->
            onCompassClicked(view)
        }

    }

    private fun onCompassClicked(view: View?) {
        btnLocateUser.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)

        this.listener.onLocateUserClick()
    }


    interface MapListener : CameraListener {
        fun onLocateUserClick() {}

        fun onControlsShown() {}

        fun onMapClick() {}

        fun onControlsHidden() {}

        fun onClustersUpdated() {}

        fun onItemSelect(clusterItem: MapStopItem) {}
    }

    /**
     * Reached from a tap on the relocated compass; it animates to bearing 0 at the current target
     * and zoom, so the map turns north-up without moving.
     */
    private fun onCompassReset(view: View?) {

        this.locationFound = false
        showNotTracking()

        moveCamera(map.cameraPosition.target,0.0F, true)
    }

    private fun setCompassAccessible(accessible: Boolean) {

        btnCompass.isFocusable = accessible
        btnCompass.importantForAccessibility =
            if (accessible)
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            else
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Changes sizes in place on SizedMarkerProvider types only; other provider types keep theirs.
     * It runs before addItems, so the renderer draws the new size.
     */
    private fun applyMarkerSize(markerSize: MarkerSize) {
        this.clusterItems?.forEach {
            val tempViewSliceMarker = it.sliceMarker.getMarkerType()
            if (tempViewSliceMarker is SizedMarkerProvider && tempViewSliceMarker.size != markerSize) {
                tempViewSliceMarker.size = markerSize
            }
        }
    }

    /**
     * Below zoom 14 all stops leave the map, but clusterItems is kept and markerSize becomes null.
     * For example, at zoom 13.5 the map is cleared; then at zoom 15 markerSizeForZoom gives
     * EXTRA_SMALL, which differs from null, so setClusterItems re-adds every stop.
     */
    fun updateClusterForZoom() {

        if (this.map.cameraPosition.zoom < 14.0F) {

            this.clusterManager?.clearItems()
            this.clusterManager?.cluster()
            this.markerSize = null
        } else {
            setClusterItems(this.clusterItems)
        }
    }

    /**
     * Draws the optional highlight line first and then the main path, both 8 dp wide with round
     * caps. Points with a null latitude or longitude are dropped, and a null color falls back to a
     * fixed color resource.
     */
    fun drawPath(
        pathPoints: List<Point>,
        lineColor: Int?,
        polyline2: List<Point>?,
        highlightColor: Int?
    ) {

        polyline2?.let { it ->
            val options = PolylineOptions()
                .width(this.dpToPx(8f))
                .startCap(RoundCap()).endCap(RoundCap())
                .color(context.getColor(highlightColor ?: ColorRes.t))
            it.filter { it.latitude != null && it.longitude != null }.forEach {
                options.add(
                    LatLng(
                        it.latitude!!,
                        it.longitude!!
                    )
                )
            }
            highlightPolyline = this.map.addPolyline(options)
        }

        val options = PolylineOptions()
            .width(this.dpToPx(8f))
            .startCap(RoundCap()).endCap(RoundCap())
            .color(context.getColor(lineColor ?: ColorRes.k))
        pathPoints.filter { it.latitude != null && it.longitude != null }.forEach {
            options.add(
                LatLng(
                    it.latitude!!,
                    it.longitude!!
                )
            )
        }
        pathPolyline = this.map.addPolyline(options)

    }

    /**
     * Rebuilds only when the size for the current zoom differs from the last one applied; a null
     * list is ignored. For example, at zoom 15 with markerSize already EXTRA_SMALL, a call with a
     * new list changes nothing.
     */
    fun setClusterItems(items: List<MapStopItem>?) {

        items?.let {
            val tempMarkerSize = this.markerSizeForZoom()

            if (this.markerSize != tempMarkerSize) {

                clusterItems = it.toMutableList()

                this.applyMarkerSize(tempMarkerSize)

                this.clusterManager?.clearItems()
                this.clusterManager?.addItems(this.clusterItems)
                this.clusterManager?.cluster()
                this.listener.onClustersUpdated()

                this.markerSize = tempMarkerSize
            }
        }
    }

    /**
     * Takes the stop out of clustering and draws it as its own marker with zIndex 1, above cluster
     * markers at the default 0. removeIf drops every item whose stop is equal, and an item without
     * a stop is ignored.
     */
    fun selectStop(clusterItem: MapStopItem) {

        val selectedStop = clusterItem.sliceMarker.stop
        selectedStop?.let {

            this.clusterManager?.removeItem(clusterItem)
            this.clusterManager?.cluster()
            clusterItems?.removeIf { it.sliceMarker.stop == selectedStop }

            val newViewMarker = MapMarker(selectedStop.isFullyClosed(), null)
            clusterItem.sliceMarker.setMarkerType(newViewMarker)

            val markerOptions =
                clusterItem.sliceMarker.getMarkerType().createMarkerOptions(context, clusterItem.position)
                    .zIndex(1f)

            this.selectedMarker = map.addMarker(markerOptions)
        }

    }

    /**
     * Fits the camera to all items in the cluster with 100 px padding. A bounds update throws
     * before the map is laid out, hence the catch. Returning true consumes the tap, and a null
     * cluster returns false.
     */
    override fun onClusterClick(cluster: Cluster<MapStopItem>?): Boolean {

        cluster?.let { it ->

            val builder = LatLngBounds.builder()
            it.items.forEach {
                builder.include(it.position)
            }

            val bounds = builder.build()

            try {
                this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        return false
    }

    /**
     * Acts only in Tracking or FollowingMe state, and keeps bearing and zoom, so only the map
     * centre moves.
     */
    fun followLocation(lat: Double, lng: Double) {

        if (this.state != TrackingState.Tracking && this.state != TrackingState.FollowingMe) return

        if (isMapReady()) {
            val position = CameraPosition.Builder()
                .target(LatLng(lat, lng))
                .bearing(this.map.cameraPosition.bearing)
                .zoom(this.map.cameraPosition.zoom)
                .build()

            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }

    /**
     * Keeps the current zoom; only the target changes, plus the bearing when one is given.
     */
    private fun zoomToLocation(bearing: Float?, lat: Double, lng: Double) {

        if (isMapReady()) {
            val position = CameraPosition.Builder()
                .target(LatLng(lat, lng))
                .bearing(bearing ?: this.map.cameraPosition.bearing)
                .zoom(this.map.cameraPosition.zoom)
                .build()

            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }

    /**
     * onSelectItem always returns false, so the map's default marker behavior still runs after the
     * listener is told.
     */
    override fun onClusterItemClick(item: MapStopItem?): Boolean {
        return this.onSelectItem(item)
    }

    /**
     * Returns the first item whose stop is equal, or null. A stop taken out by selectStop is not
     * found until highlightStop adds it back.
     */
    fun findItemForStop(busStop: BusStopPoint): MapStopItem? {
        return this.clusterItems?.firstOrNull { it.sliceMarker.stop == busStop }
    }

    override fun onClusterInfoWindowClick(cluster: Cluster<MapStopItem>?) {
    }

    override fun onClusterItemInfoWindowClick(item: MapStopItem?) {
        onClusterItemSelected(item)
    }

    fun onClusterItemSelected(item: MapStopItem?) {

    }

    fun onSelectItem(item: MapStopItem?): Boolean {
        item?.let {
            listener.onItemSelect(it)
        }
        return false
    }

    /**
     * Reverses selectStop: removes the standalone marker, gives the item a lettered marker sized
     * for the current zoom, and returns it to the manager and to clusterItems.
     */
    fun highlightStop(clusterItem: MapStopItem) {

        val selectedStop = clusterItem.sliceMarker.stop
        selectedStop?.let {

            this.selectedMarker?.remove()

            val newViewMarker = MapMarker(selectedStop.isFullyClosed(), selectedStop.letter)
            newViewMarker.size = markerSizeForZoom()
            clusterItem.sliceMarker.setMarkerType(newViewMarker)

            this.clusterManager?.addItem(clusterItem)
            this.clusterManager?.cluster()
            clusterItems?.add(clusterItem)
        }

    }

    /**
     * Zoom 16 or more gives SMALL, anything lower EXTRA_SMALL; for example 16.5 gives SMALL and
     * 15.9 gives EXTRA_SMALL.
     */
    fun markerSizeForZoom(): MarkerSize {

        val cameraPosition = map.cameraPosition.zoom

        if (cameraPosition >= 17.0F) {
            return MarkerSize.SMALL
        } else if (cameraPosition >= 16.0F) {
            return MarkerSize.SMALL
        }

        return MarkerSize.EXTRA_SMALL
    }

    /**
     * Reads the algorithm's items rather than clusterItems, so it returns null without a manager
     * and an empty list while stops are cleared below zoom 14. Items without a stop are skipped.
     */
    fun getVisibleStops(): List<BusStopPoint>? {
        val visibleBounds = this.map.projection.visibleRegion.latLngBounds

        return this.clusterManager?.algorithm?.items
            ?.filter { visibleBounds.contains(it.position) }?.mapNotNull { it.sliceMarker.stop }
    }

    /**
     * With a fix, targetState chooses the camera move: Tracking follows the fix, FollowingMe also
     * applies the bearing, and any other state goes to fallbackPosition or userLocation with
     * bearing 0 by default. Found without a location, or any status not listed, does nothing.
     */
    fun applyLocationState(
        bearing: Float?,
        locationStatus: LocationStatus,
        location: Location?,
        targetState: TrackingState,
        fallbackPosition: LatLng? = null
    ) {
        if (locationStatus == LocationStatus.Found && location != null) {

            this.locationFound = true

            when (targetState) {
                TrackingState.Tracking -> {
                    this.showTracking()
                    followLocation(location.latitude, location.longitude)
                }
                TrackingState.FollowingMe -> {
                    this.showFollowingMe()
                    zoomToLocation(bearing, location.latitude, location.longitude)
                }
                else -> {
                    this.showNotTracking()
                    val fallback = fallbackPosition ?: this.userLocation
                    moveCamera(fallback, bearing ?: 0.0F, true)
                }
            }

        } else if (locationStatus == LocationStatus.SignalLost) {
            AlertDialogs.showConnectionError(context)
        } else if (locationStatus == LocationStatus.FoundOutsideUK) {
            AlertDialogs.showNoticeDialog(context)
        }

    }

    fun moveToLondon(zoom: Float) {
        val center = CameraUpdateFactory.newLatLngZoom(
            LatLng(51.509980, -0.133700), zoom
        )
        // Goes through moveCameraOrDefer, so it can be called before the map view has been laid
        // out.
        moveCameraOrDefer(center)
    }

    /**
     * Before isStarted the update waits for the next layout pass, because bounds-based updates
     * need the map view to have a size.
     */
    fun moveCameraOrDefer(cameraBounds: CameraUpdate) {
        if (isStarted) {
            map.moveCamera(cameraBounds)
        } else {
            runWhenLaidOut {
                map.moveCamera(cameraBounds)
            }
        }
    }

    /**
     * Does nothing until the map is ready or when latLng is null, and keeps the current zoom.
     */
    fun moveCamera(latLng: LatLng?, bearing: Float, animate: Boolean) {
        if (isMapReady() && latLng != null) {
            val position = CameraPosition.Builder()
                .target(latLng)
                .bearing(bearing)
                .zoom(this.map.cameraPosition.zoom)
                .build()

            if (animate) {
                this.map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
            } else {
                this.map.moveCamera(CameraUpdateFactory.newCameraPosition(position))
            }
        }
    }

    fun relocateCompassButton() {
        // Finds the map's own compass by tag and moves it into btnCompass with a 48 dp size, 1 dp
        // margins, a custom background and the locate button's elevation. The cast below relies on
        // its original parent giving it RelativeLayout params.
        val compassView = mapFragment.requireView().findViewWithTag<View>("GoogleMapCompass")
        if (compassView.parent == null) {
            return
        }

        (compassView.parent as? ViewGroup)?.removeView(compassView)

        val params = compassView.layoutParams as RelativeLayout.LayoutParams

        params.width = dpToPx(48f).roundToInt()
        params.height = dpToPx(48f).roundToInt()
        params.marginEnd = dpToPx(1f).roundToInt()
        params.marginStart = dpToPx(1f).roundToInt()
        params.bottomMargin = dpToPx(1f).roundToInt()
        params.topMargin = dpToPx(1f).roundToInt()
        // Aplica os novos parâmetros
        compassView.layoutParams = params
        compassView.background= ContextCompat.getDrawable(context, DrawableRes.q)
        compassView.elevation = this.btnLocateUser.elevation
        // Replaces the compass's own tap action with onCompassReset.
        compassView.setOnClickListener { view ->
            onCompassReset(view)
        }
        // Adiciona o compassView ao btnCompass
        this.btnCompass.addView(compassView)

        // Accessibility follows the compass's current visibility, not btnCompass's.
        this.setCompassAccessible(compassView.visibility == View.VISIBLE)
    }

    /**
     * Moves without animation, and is ignored until the map is ready.
     */
    fun moveCameraTo(cameraPosition: CameraPosition) {
        if (isMapReady()) {
            this.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    fun initClusterManager() {
        // Initialize the manager with the context and the map.
        val context = context

        this.clusterManager = ClusterManager(context, this.map)

        // The algorithm gets the screen size in dp, so clustering works on the visible area; for
        // example, 1080 px at density 2.625 gives 411 dp.
        val widthDp = (context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density).toInt()
        val heightDp = (context.resources.displayMetrics.heightPixels / context.resources.displayMetrics.density).toInt()

        clusterManager?.setAlgorithm(
            NonHierarchicalViewBasedAlgorithm(
                widthDp,
                heightDp
            )
        )

        // Adds onMapSettled to the shared camera listeners, which are then installed as the map's
        // idle listener.
        cameraListeners?.addListener {
            onMapSettled()
        }

        this.map.setOnCameraIdleListener(cameraListeners)

        // Marker clicks go to the cluster manager, and camera idle reaches it through
        // onMapSettled. This is what makes the cluster and item click callbacks below fire.
        this.map.setOnMarkerClickListener(this.clusterManager)

        // Set custom renderer for the stop markers.
        this.clusterManager?.let {
            it.setRenderer(
                StopClusterRenderer(
                    this.context,
                    this.map,
                    it as ClusterManager<ClusterItem>
                ) as ClusterRenderer<MapStopItem>
            )
        }

        this.clusterManager?.setOnClusterClickListener(this)
        this.clusterManager?.setOnClusterInfoWindowClickListener(this)
        this.clusterManager?.setOnClusterItemClickListener(this)
        this.clusterManager?.setOnClusterItemInfoWindowClickListener(this)
        // With animation off, markers jump between clustered and single states.
        this.clusterManager?.setAnimation(false)
    }

    /**
     * isStarted turns true only after the first layout pass after ON_START, and nothing here sets
     * it back to false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        runWhenLaidOut {
            isStarted = true
        }
    }

    companion object {
        private val DEFAULT_COLOR = ColorRes.A
    }
}
