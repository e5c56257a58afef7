package app.busstop.map

import android.location.Location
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
import app.marker.MapMarkerKind
import app.res.DrawableRes
import app.res.ResourceIds
import app.transit.StreetMapPolyline
import app.transit.TrackCategory
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import location.LocationStatus
import kotlin.math.roundToInt
import app.util.view.setClickListener
import uk.gov.valbelix.tflgo.view.ui.common.LocateUserFloatingActionButton.TrackingState

/**
 * The class to bind the location tracking for a [SupportMapFragment], which includes the animation of tracking the user location, display the compass button.
 * @param supportMapFragment The Support map fragment hosting the map.
 * @property listener [MapCallbacks] to invoke when the map has been tapped or the user has requested the location
 */
class CyclingMapController(supportMapFragment: SupportMapFragment) : LocateUserMapController(supportMapFragment) {
  private var locationFound: Boolean = false
  private var started: Boolean = false
  private val markerPairs: MutableList<Pair<SliceMarker, Marker>> = mutableListOf()
  private val polylines: MutableList<Polyline> = mutableListOf()

  private lateinit var btnCompass: CardView
  public override var listener: MapCallbacks = object : MapCallbacks {}
  private var bottomSheetBehavior : BottomSheetBehavior<*>? = null

  override fun onMapReady() {
    super.onMapReady()
    bindMapClick()
    map.setOnCameraIdleListener(cameraListeners)
  }

  /**
   * Runs [e] on the next layout - used in cases where we want to ensure other views have
   * finished laying out before they are manipulated in some way
   */
  private fun runOnNextLayout(e: () -> Unit) {
    // The observer is checked for being alive because calling a dead one throws. When it is not
    // alive, the action is dropped and never runs.
    val viewTreeObserver: ViewTreeObserver? = mapFragment.requireView().viewTreeObserver
    if (viewTreeObserver == null || !viewTreeObserver.isAlive) return
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // The observer is fetched again rather than reused because the one captured at
        // registration may have died since. Removing the listener first makes the action run once,
        // on the first layout only.
        mapFragment.requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
        e.invoke()
      }
    })
  }

  private fun bindMapClick() {
    map.setOnMapClickListener { lng -> onMapClick(lng) }
  }

  /**
   * Notifies the listener and, while the bottom sheet is collapsed, toggles the locate button and the compass
   */
  private fun onMapClick(lng: LatLng) {
    // The listener is notified on every tap. The buttons below toggle only while the sheet is
    // collapsed.
    listener.onMapTapped()
    bottomSheetBehavior?.apply {
      // This return leaves onMapClick, not just the apply block.
      if (state != BottomSheetBehavior.STATE_COLLAPSED) return
      if (btnLocateUser.visibility == View.VISIBLE) {
        btnLocateUser.visibility = View.GONE
        setCompassVisible(false)
      }
      else {
        btnLocateUser.visibility = View.VISIBLE
        setCompassVisible(true)
      }
    }
  }

  private fun setCompassVisible(isVisible: Boolean) {
    btnCompass.visibility = if (isVisible) View.VISIBLE else View.GONE
    setCompassFocusable(isVisible)
  }

  /**
   * Along with hiding the compass, this takes it out of focus and accessibility traversal, so
   * screen readers do not land on a view the user cannot see.
   */
  private fun setCompassFocusable(isFocusable: Boolean) {
    btnCompass.apply {
      this.isFocusable = isFocusable
      importantForAccessibility = when (isFocusable) {
        true -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
        else -> View.IMPORTANT_FOR_ACCESSIBILITY_NO
      }
    }
  }

  /**
   * Move the camera to the [cameraPosition]
   */
  fun onCameraMove(cameraPosition: CameraPosition) {
    if (isMapReady()) {
      map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }
  }

  /**
   * Animate the camera to a lat / lng with the given bearing, or the current bearing if none is given,
   * keeping the current zoom
   */
  private fun followLocation(bearing: Float?, lat: Double, lng: Double) {
    if (isMapReady()) {
      val newCameraPosition = CameraPosition.Builder()
        .target(LatLng(lat, lng))
        .bearing(bearing ?: map.cameraPosition.bearing)
        .zoom(map.cameraPosition.zoom)
        .build()
      map.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
    }
  }

  private fun clearPolylines() {
    for (polyline in polylines) {
      polyline.remove()
    }
    polylines.clear()
  }

  private fun clearMarkers() {
    for (markerPair in markerPairs) {
      markerPair.second.remove()
    }
    markerPairs.clear()
  }

  fun drawPolylines(polyLineList: List<StreetMapPolyline>) {
    // remove all polylines
    clearPolylines()

    for (street in polyLineList) {
      // create polylines
      val outerPolyline = PolylineOptions()
        .width(dpToPx(street.width))
        .startCap(RoundCap())
        .endCap(RoundCap())
        .color(context.getColor(street.outerColor))
        .zIndex(-2f)

      val innerPolyline = PolylineOptions()
        .width(dpToPx(street.lineWidth))
        .startCap(RoundCap())
        .endCap(RoundCap())
        .color(context.getColor(street.innerColor))
        .zIndex(-1f)

      // A third line is made only for cable car segments that have a dashLength, and its width
      // comes from dashLength.
      val outerPolylineDashed = when {
        street.dashLength != null && street.segment == TrackCategory.CABLE_CAR -> PolylineOptions()
          .width(dpToPx(street.dashLength!!))
          .startCap(RoundCap())
          .endCap(RoundCap())
          .color(context.getColor(street.outerColor))
          .zIndex(0f)
        else -> null
      }

      // add points to polylines
      for (location in street.coordinates) {
        outerPolyline.add(LatLng(location.latitude, location.longitude))
        innerPolyline.add(LatLng(location.latitude, location.longitude))
        outerPolylineDashed?.add(LatLng(location.latitude, location.longitude))
      }

      // add polylines to map
      val outerPolylineObj = map.addPolyline(outerPolyline)
      val innerPolylineObj = map.addPolyline(innerPolyline)
      val dashedPolylineObj = outerPolylineDashed?.let { map.addPolyline(it) }

      // Each street adds two or three lines, and all of them are tracked so clearPolylines can
      // remove every one.
      polylines.add(outerPolylineObj)
      polylines.add(innerPolylineObj)

      // add dashed line if it exists
      if (dashedPolylineObj != null) {
        polylines.add(dashedPolylineObj)
      }
    }
  }

  /**
   * The default listener returns true, which consumes the tap and suppresses the map's default
   * marker behaviour.
   */
  fun addMarkers(markers: List<SliceMarker>, clickListener: GoogleMap.OnMarkerClickListener = GoogleMap.OnMarkerClickListener { true }) {
    clearMarkers()
    for (cyclingViewMarker in markers) {
      val newMarker = map.addMarker(cyclingViewMarker.markerType.toMarkerOptions(context, cyclingViewMarker.position))
      // A marker the map returns as null is skipped and not tracked.
      if (newMarker != null) {
        newMarker.tag = cyclingViewMarker.tag
        markerPairs.add(Pair(cyclingViewMarker, newMarker))
      }
    }
    // This replaces any click listener set by an earlier call.
    map.setOnMarkerClickListener(clickListener)
  }

  /**
   * Attach the view to the users location controller
   */
  override fun attach(lifeCycle: Lifecycle, view: View) {
    // Order matters: the context and views must be set before bindLocateButton, and btnCompass
    // must be set before any map tap or compass call.
    super.attach(lifeCycle, view)
    context = view.context
    btnLocateUser = view.findViewById(ResourceIds.btnLocateUser)
    btnCompass = view.findViewById(ResourceIds.btnCompass)
    bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById<View>(ResourceIds.bottomSheet))
    bindLocateButton()
  }

  /**
   * Move the location to a lat / lng with the zoom and bearing of the current location
   */
  fun moveToTrackedLocation(lat: Double, lng: Double) {
    // Location updates move the camera only while tracking or following. Zoom and bearing are kept
    // as they are.
    if (state != TrackingState.Tracking && state != TrackingState.FollowingMe) {
      // If the system is not tracking the user, return.
      return
    }
    if (isMapReady()) {
      val newCameraPosition = CameraPosition.Builder()
        .target(LatLng(lat, lng))
        .zoom(map.cameraPosition.zoom)
        .bearing(map.cameraPosition.bearing)
        .build()
      val cameraUpdate = CameraUpdateFactory.newCameraPosition(newCameraPosition)
      map.animateCamera(cameraUpdate)
    }
  }

  /**
   * Focus the map camera on a list of coordinates so that all of them are visible.
   *
   * @param locations the positions to include in the camera bounds
   * @param width the width of the bounding box in pixels
   * @param height the height of the bounding box in pixels
   */
  fun zoomToBounds(locations: List<LatLng>?, width: Int, height: Int) {
    // Bounds cannot be built without at least one location
    if (locations.isNullOrEmpty()) return
    // Begin building a Camera bounds
    val latLngBounds = LatLngBounds.Builder()

    if (locations != null) {
      // Provide a list of locations to the builder
      for (location in locations) {
        // Provide a [location] to the Camera bounds
        latLngBounds.include(location)
      }
    }

    // newLatLngBounds with a size can fail; the fallback uses only padding.
    try {
      // Create a new CameraUpdate that fits the whole [latLngBounds] into a box of the given size
      val cu = CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), width, height, 0)
      // Set the Camera to the Google Map
      applyCameraBounds(cu)
    }
    catch (e: Exception) {
      e.printStackTrace()
      // Create a new CameraUpdate that shows the whole [latLngBounds], no size or padding is provided
      val cu = CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 0)
      // Set the Camera to the Google Map
      applyCameraBounds(cu)
    }
  }

  /**
   * To check if the system has successfully found the user location.
   * @return [Boolean] value after the user location has been found
   */
  fun isLocationFound(): Boolean {
    return locationFound
  }

  /**
   * On tracking button clicked, show the user the tracking state based on [TrackingState].
   * @param bearing of the camera
   * @param locationStatus to show the status of the target
   * @param location from the gps system that provides a 2d location
   * @param lng the [LatLng] to move to when not tracking; if null, the current [location] is used
   */
  fun onLocationStatusChanged(bearing: Float?, locationStatus: LocationStatus, location: Location?, targetState: TrackingState, lng: LatLng? = null) {
    // locationFound is set only for Found with a non-null location. Found with a null location
    // does nothing, and statuses other than those below are ignored.
    if (locationStatus == LocationStatus.Found && location != null) {
      locationFound = true
      when (targetState) {
        TrackingState.Tracking -> {
          showTracking()
          moveToTrackedLocation(location.latitude, location.longitude)
        }

        TrackingState.FollowingMe -> {
          showFollowingMe()
          followLocation(bearing, location.latitude, location.longitude)
        }

        else -> {
          showNotTracking()
          // When no target is given, the camera falls back to the inherited location. moveCameraTo
          // ignores a null target, and a null bearing means north-up.
          val myLng = lng ?: this@CyclingMapController.userLocation
          moveCameraTo(myLng, bearing ?: 0f, true)
        }
      }
    }
    else if (locationStatus === LocationStatus.SignalLost) {
      AlertDialogs.showConnectionError(context)
    }
    else if (locationStatus === LocationStatus.FoundOutsideUK) {
      AlertDialogs.showNoticeDialog(context)
    }
  }

  /**
   * Move the Camera to the default London position
   */
  fun moveToDefaultZoom(zoom: Float = 12f) {
    val updated = CameraUpdateFactory.newLatLngZoom(LatLng(51.50998, -0.1337), zoom)
    applyCameraBounds(updated)
  }

  /**
   * Apply the [CameraUpdate] to the map now if [started], otherwise on the next layout
   */
  fun applyCameraBounds(cameraBounds: CameraUpdate) {
    // Before the map has been laid out after ON_START, the camera move is deferred to the next
    // layout. Bounds-based updates need a laid-out map.
    if (started) {
      map.moveCamera(cameraBounds)
    }
    else {
      runOnNextLayout { map.moveCamera(cameraBounds) }
    }
  }

  /**
   * Run when the view binded this [LocateUserMapController] receives a [Lifecycle.Event.ON_START] event.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onStart() {
    // started becomes true only after the first layout following ON_START. Camera updates issued
    // in between are deferred.
    runOnNextLayout { started = true }
  }

  /**
   * Move map camera to the given location, keeping the current zoom.
   * @param lng to update the map camera
   * @param bearing of the camera
   * @param animate to show in action
   */
  fun moveCameraTo(lng: LatLng?, bearing: Float, animate: Boolean) {
    if (isMapReady() && lng != null) {
      val newCameraPosition = CameraPosition.Builder()
        .target(lng)
        .bearing(bearing)
        .zoom(map.cameraPosition.zoom)
        .build()
      if (animate) {
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(newCameraPosition)
        map.animateCamera(cameraUpdate)
      }
      else {
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(newCameraPosition)
        map.moveCamera(cameraUpdate)
      }
    }
  }

  /**
   * Move the compass button relatively with the easy access location button and attach to the compass click listener.
   */
  fun attachCompassButton() {
    // This looks up the map's built-in compass by its view tag.
    val compass = mapFragment.requireView().findViewWithTag<View>("GoogleMapCompass")
    if (compass.parent != null) {
      (compass.parent as? ViewGroup)?.removeView(compass)
      // The cast throws if the compass's layout params are not RelativeLayout params.
      val params = compass.layoutParams as RelativeLayout.LayoutParams
      val dp: Int = dpToPx(48f).roundToInt()
      params.width = dp
      params.height = dp
      val margin: Int = dpToPx(1f).roundToInt()
      params.setMarginEnd(margin)
      params.setMarginStart(margin)
      params.bottomMargin = margin
      params.topMargin = margin
      compass.layoutParams = params
      compass.background = ContextCompat.getDrawable(context, DrawableRes.compassBackground)
      // Matching the locate button's elevation keeps both buttons at the same shadow depth.
      compass.elevation = btnLocateUser.elevation
      compass.setOnClickListener { onCompassClick(it) }
      btnCompass.addView(compass)
      // Focusability follows the compass's current visibility.
      setCompassFocusable(compass.visibility == View.VISIBLE)
    }
  }

  /**
   * Lets the map turn: rotate gestures change its bearing and the map's compass shows, which
   * [attachCompassButton] then moves into the compass card.
   */
  fun setBearing() {
    map.uiSettings.isRotateGesturesEnabled = true
    map.uiSettings.isCompassEnabled = true
  }

  /**
   * Set this [locationFound] flag
   */
  fun setLocationFound(location: Boolean) {
    locationFound = location
  }

  /**
   * Click listener for the locate button
   */
  private fun bindLocateButton() {
    btnLocateUser.setClickListener { onLocateButtonClick(it) }
  }

  /**
   * On the locate button click, notify [MapCallbacks.onLocateRequested].
   */
  @Suppress("UNUSED_PARAMETER")
  private fun onLocateButtonClick(view: View) {
    btnLocateUser.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    listener.onLocateRequested()
  }

  /**
   * When user interacts with the compass button on the device screen. This method stops tracking and turns the map camera back to a bearing of 0.
   */
  @Suppress("UNUSED_PARAMETER")
  private fun onCompassClick(view: View) {
    // Tapping the compass stops tracking and turns the map to bearing 0, keeping the current
    // target and zoom.
    locationFound = false
    showNotTracking()
    moveCameraTo(map.cameraPosition.target, 0.0f, true)
  }

  interface MapCallbacks : LocateUserMapController.CameraListener {

    /** Called when the LocateUserFloatingActionButton has been tapped */
    fun onLocateRequested() {
    }

    /** Called when the map has been tapped */
    fun onMapTapped() {
    }
  }

  /**
   * Markers built with the primary constructor leave markerType uninitialized. addMarkers reads
   * it, which throws, so markers passed there must use the secondary constructor.
   */
  class SliceMarker(val position: LatLng, val tag: Any?) {
    lateinit var markerType: MapMarkerKind

    constructor(markerType: MapMarkerKind, position: LatLng, tag: Any? = null) : this(position, tag) {
      this.markerType = markerType
    }

    /**
     * Equality uses only position and tag; markerType is ignored.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SliceMarker) return false
      if (position != other.position) return false
      if (tag != other.tag) return false
      return true
    }

    override fun hashCode(): Int {
      var result = position.hashCode()
      // A null tag hashes as 0, so hashCode stays consistent with equals.
      result = 31 * result + (tag?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "CyclingViewSliceMarker(position=$position, tag=$tag)"
    }
  }
}
