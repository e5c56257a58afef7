/*
 * Base for view slices that drive a Google map held by a SupportMapFragment. On the lifecycle
 * ON_CREATE event it asks for the map asynchronously. When the map arrives, onMapLoaded stores it
 * and calls initMap, which listens for camera moves and tells the subclass's callbacks that the
 * map is ready. Until then the field is null, getMap throws and isMapReady returns false, so map
 * access belongs after onMapReady.
 */
package uk.gov.valbelix.tflgo.view.viewslice;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.maps.GoogleMap;

import uk.gov.valbelix.tflgo.view.BaseViewSlice;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseMapViewSlice extends BaseViewSlice {
	
	private final SupportMapFragment mapFragment;
	/**
	 * This field is unset until getMapAsync delivers; read it through getMap, which throws while
	 * it is null.
	 */
	public GoogleMap map;
	
	public BaseMapViewSlice(SupportMapFragment supportMapFragment) {
		Intrinsics.checkNotNullParameter(supportMapFragment, "supportMapFragment");
		this.mapFragment = supportMapFragment;
	}
	
	/**
	 * setMap must run before initMap, because initMap reads the map through getMap.
	 */
	private static final void onMapLoaded(final BaseMapViewSlice slice, GoogleMap it) {
		Intrinsics.checkNotNullParameter(slice, "this$0");
		Intrinsics.checkNotNullParameter(it, "it");
		slice.setMap(it);
		slice.initMap();
	}
	
	public final GoogleMap getMap() {
		GoogleMap currentMap = this.map;
		if (currentMap != null) {
			return currentMap;
		}
		// This always throws, naming the map property, so the return null below is never reached.
		Intrinsics.throwUninitializedPropertyAccessException("map");
		return null;
	}
	
	public abstract MapCameraCallbacks getCallbacks();
	
	public final SupportMapFragment getMapFragment() {
		return this.mapFragment;
	}
	
	/**
	 * Camera moves with any other reason are ignored. For a gesture it reports the position at the
	 * start of the move, then calls onMapStarted.
	 */
	private static final void handleCameraMove(final BaseMapViewSlice slice, int reason) {
		Intrinsics.checkNotNullParameter(slice, "this$0");
		// 1: the camera move was started by a user gesture
		if (reason == 1) {
			MapCameraCallbacks callbacks = slice.getCallbacks();
			CameraPosition cameraPosition = slice.getMap().getCameraPosition();
			Intrinsics.checkNotNullExpressionValue(cameraPosition, "map.cameraPosition");
			callbacks.onCameraMoved(cameraPosition);
			slice.getCallbacks().onMapStarted();
		}
	}
	
	/**
	 * A subclass that overrides initMap loses the camera listener and the onMapReady call unless
	 * it calls super.
	 */
	public void initMap() {
		getMap().setOnCameraMoveStartedListener(reason -> handleCameraMove(this, reason));
		getCallbacks().onMapReady();
	}
	
	public final boolean isMapReady() {
		// It reads the field directly, not through getMap, so it can answer false without
		// throwing.
		return this.map != null;
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
	public void onCreate() {
		this.mapFragment.getMapAsync(googleMap -> onMapLoaded(this, googleMap));
	}
	
	public final void setMap(GoogleMap googleMap) {
		Intrinsics.checkNotNullParameter(googleMap, "<set-?>");
		this.map = googleMap;
	}
	
	public interface MapCameraCallbacks {
		void onCameraMoved(CameraPosition cameraPosition);
		
		void onMapReady();
		
		void onMapStarted();
		
		/**
		 * These are empty default bodies for implementers; only onCameraMoved checks its argument
		 * for null.
		 */
		public static final class DefaultImpls {
			public static void onCameraMoved(MapCameraCallbacks mapCameraCallbacks, CameraPosition cameraPosition) {
				Intrinsics.checkNotNullParameter(cameraPosition, "cameraPosition");
			}
			
			public static void onMapReady(MapCameraCallbacks mapCameraCallbacks) {
			}
			
			public static void onMapStarted(MapCameraCallbacks mapCameraCallbacks) {
			}
		}
	}
	
}
