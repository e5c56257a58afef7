/*
 * Shows nearby bus stops as markers on a Google map inside a support map fragment, and frames the
 * camera around a centre point. The map arrives asynchronously. onCreate requests it, onMapReady
 * stores it and configures it, and only then do updateMarkers and updateCamera do anything. Until
 * then, setStops and setCenter only store their values, and setupMap applies them once the map is
 * ready.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.marker.MapMarker;
import app.marker.MarkerSize;

import kotlin.collections.CollectionsKt;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

import uk.gov.valbelix.tflgo.entities.DisruptionType;
import uk.gov.valbelix.tflgo.entities.JalteVio;
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop;
import uk.gov.valbelix.tflgo.view.BaseViewSlice;

public final class NearbyMapViewSlice extends BaseViewSlice {

    private final SupportMapFragment mapFragment;
    public GoogleMap map;
    private LatLng center;
    private List<NearbyBusStop> stops = CollectionsKt.emptyList();
    /**
     * Holds each drawn marker keyed by the MapMarker it was built from, in insertion order; it is
     * emptied and refilled on every updateMarkers call.
     */
    private final Map<MapMarker, Marker> markers = new LinkedHashMap<>();

    public NearbyMapViewSlice(SupportMapFragment supportMapFragment) {
        this.mapFragment = supportMapFragment;
    }

    /**
     * Does nothing while map is null. Otherwise it wipes the map and the marker table and adds one
     * marker per stop, so repeated calls never stack duplicate markers.
     */
    private final void updateMarkers() {
        if (map != null) {
            getMap().clear();
            markers.clear();

            for (NearbyBusStop stop : this.stops) {
                JalteVio disruption = stop.getDisruption();
                DisruptionType disruptionType = disruption != null ? disruption.getType() : null;
                // Flags the marker as a closure only when the stop's disruption type is Closure; a
                // stop with no disruption gets false.
                MapMarker key = new MapMarker(disruptionType == DisruptionType.Closure, stop.getStopId(), MarkerSize.SMALL);
                GoogleMap googleMap = getMap();
                Context context = this.mapFragment.requireContext();
                Marker marker = googleMap.addMarker(key.createMarkerOptions(context, new LatLng(stop.getLatitude(), stop.getLongitude())));
                markers.put(key, marker);
            }

        }
    }

    /**
     * Builds bounds centred on center, sized from the second stop (or the only stop), with minimum
     * spans so an empty or very close list still gives a usable view.
     */
    private final void updateCamera() {
        if (this.map != null) {

            LatLng center = this.center;
            if (center != null) {
                var latRadius = 0.0;
                var lngRadius = 0.0;
                if (!this.stops.isEmpty()) {
                    // Span the camera out to the last of the first two stops
                    var previewDistanceMultiplier = 2.4;
                    NearbyBusStop lastStop = (NearbyBusStop) CollectionsKt.last(CollectionsKt.take(this.stops, 2));
                    latRadius = Math.abs(lastStop.getLatitude() - center.latitude) * previewDistanceMultiplier;
                    lngRadius = Math.abs(lastStop.getLongitude() - center.longitude) * previewDistanceMultiplier;
                }

                // Floors the spans at 0.002 lat and 0.0015 lng, then halves them into radii.
                // Example: centre 51.5,-0.1 and second stop 51.501,-0.098 give 0.0024 and 0.0048,
                // halved to ±0.0012 and ±0.0024. With no stops this gives ±0.001 and ±0.00075.
                var latRadius2 = Math.max(0.002, latRadius);
                var boundsPaddingMultiplier = 2;
                latRadius = latRadius2 / (double)boundsPaddingMultiplier;
                var lngRadius2 = Math.max(0.0015, lngRadius);
                lngRadius = lngRadius2 / (double)boundsPaddingMultiplier;

                var bounds = new LatLngBounds(new LatLng(center.latitude - latRadius, center.longitude - lngRadius), new LatLng(center.latitude + latRadius, center.longitude + lngRadius));
                this.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            } else {
                // No location yet: show central London
                this.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.50998, -0.1337), 12.0F));
            }

        }
    }

    /**
     * Stores the map before setupMap runs, because updateMarkers and updateCamera check the field
     * and return early while it is null.
     */
    private static final void onMapReady(NearbyMapViewSlice slice, GoogleMap it) {
        slice.setMap(it);
        slice.setupMap(slice.getMap());
    }

    private final void setupMap(GoogleMap map) {
        // A result of 0 means the permission is granted. The my-location layer needs a location
        // permission, so it is enabled only if fine or coarse location is granted.
        if (this.mapFragment.requireContext().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 || this.mapFragment.requireContext().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
            View view = this.mapFragment.getView();
            if (view != null) {
                view.setOnTouchListener((touchedView, event) -> consumeTouch(touchedView, event));
            }

            map.setMyLocationEnabled(true);
        }

        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.setOnMarkerClickListener(marker -> consumeMarkerClick(marker));
        // Applies any stops and centre that were set before the map existed.
        this.updateMarkers();
        this.updateCamera();
    }

    /**
     * Returning false leaves each touch unconsumed, so the map still receives its gestures.
     */
    private static final boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returning true consumes the marker click, which suppresses the map's default marker handling
     * such as centring on it or opening an info window.
     */
    private static final boolean consumeMarkerClick(Marker it) {
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        // Runs once at ON_CREATE; the map is delivered later through onMapReady.
        this.mapFragment.getMapAsync(it -> onMapReady(this, it));
    }

    public final GoogleMap getMap() {
        return this.map;
    }

    public final SupportMapFragment getMapFragment() {
        return this.mapFragment;
    }

    /**
     * Redraws markers and moves the camera straight away if the map is ready; otherwise the value
     * waits for setupMap.
     */
    public final void setCenter(LatLng center) {
        this.center = center;
        this.updateMarkers();
        this.updateCamera();
    }

    public final void setMap(GoogleMap map) {
        this.map = map;
    }

    public final void setStops(List<NearbyBusStop> value) {
        this.stops = value;
        this.updateMarkers();
        this.updateCamera();
    }
}
