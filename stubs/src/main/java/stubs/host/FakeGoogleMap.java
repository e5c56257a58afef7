/*
 * The Google map under Robolectric, where Play services can't load the map renderer: a map
 * delegate that keeps the camera, answers the projection for a 411 x 731 dp view, hands out
 * markers and records the lines drawn, so the app's own clustering, marker and route code runs.
 * ShadowSupportMapFragment gives each map fragment one, as the SDK would; HostSetUp puts the SDK's
 * camera update and bitmap factories in place for every run. of(fragment) is the map a fragment
 * was given.
 */
package stubs.host;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each SupportMapFragment gets one map, held in a weak map keyed by the fragment, whose delegate
 * proxy answers from the camera field. Camera updates from the factory arrive as CameraMove
 * records and move the camera at once, and the idle listener is then posted to the main looper.
 * The projection is a linear fit over a fixed 411 x 731 dp view, not the SDK's Mercator projection
 * over the view's real size.
 */
public final class FakeGoogleMap {

    public static final int WIDTH_DP = 411;
    public static final int HEIGHT_DP = 731;

    /** A wrapper around nothing, as the SDK hands back for an unset tag. */
    private static final IObjectWrapper EMPTY = ObjectWrapper.wrap(null);

    private static final Map<SupportMapFragment, FakeGoogleMap> maps = new WeakHashMap<>();

    private volatile CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2f, 0f, 0f);
    private final List<PolylineOptions> polylines = new CopyOnWriteArrayList<>();
    private Class<?> idleType;
    private Object idleListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::answer));

    /** The map [fragment] was given; null until it asked for one. */
    public static synchronized FakeGoogleMap of(SupportMapFragment fragment) {
        return maps.get(fragment);
    }

    /** The fragment's map, made on its first request. */
    static synchronized FakeGoogleMap forFragment(SupportMapFragment fragment) {
        return maps.computeIfAbsent(fragment, f -> new FakeGoogleMap());
    }

    public GoogleMap getMap() {
        return map;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    /** The lines drawn, in order. */
    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    private Object answer(Method method, Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition":
                return camera;
            case "getProjection":
                return proxy(method.getReturnType(), this::projection);
            case "moveCamera":
            case "animateCamera":
            // The camera jumps without animating, and a callback passed in is never told of finish
            // or cancel, unlike the SDK.
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                move(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                main.post(() -> {
                    if (idleListener != null) {
                        call(idleType, idleListener);
                    }
                });
                return null;
            case "setOnCameraIdleListener":
                idleType = method.getParameterTypes()[0];
                idleListener = args[0];
                return null;
            case "addPolyline":
                polylines.add((PolylineOptions) args[0]);
                return thing(method.getReturnType(), null);
            case "addMarker":
                return thing(method.getReturnType(), ((MarkerOptions) args[0]).getPosition());
            default:
                return fallback(method);
        }
    }

    private void move(CameraMove update) {
        List<Object> a = update.args;
        CameraPosition c = camera;
        switch (update.name) {
            case "newLatLngZoom":
                camera = new CameraPosition((LatLng) a.get(0), (Float) a.get(1), c.tilt, c.bearing);
                break;
            case "newLatLng":
                camera = new CameraPosition((LatLng) a.get(0), c.zoom, c.tilt, c.bearing);
                break;
            case "newCameraPosition":
                camera = (CameraPosition) a.get(0);
                break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                // Only the centre moves and the zoom is kept, where the SDK picks the zoom that
                // fits the bounds and padding.
                camera = new CameraPosition(((LatLngBounds) a.get(0)).getCenter(), c.zoom, c.tilt, c.bearing);
                break;
            case "zoomTo":
                camera = new CameraPosition(c.target, (Float) a.get(0), c.tilt, c.bearing);
                break;
            case "zoomBy":
                camera = new CameraPosition(c.target, c.zoom + (Float) a.get(0), c.tilt, c.bearing);
                break;
            // Other updates, such as zoomIn, zoomOut and scrollBy, leave the camera where it was.
            default:
                break;
        }
    }

    /** Degrees across the view at the camera's zoom: 256 dp a tile, 360 degrees at zoom 0. */
    private double span(int dp) {
        return dp / 256.0 * 360.0 / Math.pow(2.0, camera.zoom);
    }

    private LatLngBounds bounds() {
        LatLng c = camera.target;
        double halfLng = span(WIDTH_DP) / 2;
        double halfLat = span(HEIGHT_DP) / 2 * Math.cos(Math.toRadians(c.latitude));
        return new LatLngBounds(new LatLng(c.latitude - halfLat, c.longitude - halfLng),
                new LatLng(c.latitude + halfLat, c.longitude + halfLng));
    }

    private Object projection(Method method, Object[] args) {
        LatLngBounds b = bounds();
        switch (method.getName()) {
            case "getVisibleRegion":
                return new VisibleRegion(b.southwest, new LatLng(b.southwest.latitude, b.northeast.longitude),
                        new LatLng(b.northeast.latitude, b.southwest.longitude), b.northeast, b);
            case "toScreenLocation":
            case "toScreenLocationWithAltitude": {
                LatLng p = (LatLng) args[0];
                return ObjectWrapper.wrap(new Point(
                        (int) ((p.longitude - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude) * WIDTH_DP),
                        (int) ((b.northeast.latitude - p.latitude) / (b.northeast.latitude - b.southwest.latitude) * HEIGHT_DP)));
            }
            case "fromScreenLocation": {
                Point p = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return new LatLng(
                        b.northeast.latitude - (double) p.y / HEIGHT_DP * (b.northeast.latitude - b.southwest.latitude),
                        b.southwest.longitude + (double) p.x / WIDTH_DP * (b.northeast.longitude - b.southwest.longitude));
            }
            default:
                return fallback(method);
        }
    }

    /** Gives the map to a callback of [fragment], with the SDK's compass view in place. */
    void deliver(SupportMapFragment fragment, com.google.android.gms.maps.OnMapReadyCallback callback) {
        View view = fragment.getView();
        if (view instanceof ViewGroup && view.findViewWithTag("GoogleMapCompass") == null) {
            RelativeLayout controls = new RelativeLayout(fragment.requireContext());
            View compass = new View(fragment.requireContext());
            compass.setTag("GoogleMapCompass");
            controls.addView(compass, new RelativeLayout.LayoutParams(48, 48));
            ((ViewGroup) view).addView(controls);
        }
        callback.onMapReady(map);
    }

    /** A camera update as the factory was asked for it. */
    static final class CameraMove {
        final String name;
        final List<Object> args;

        CameraMove(String name, List<Object> args) {
            this.name = name;
            this.args = args;
        }
    }

    /** The SDK's camera update and bitmap factories, which need the renderer too. */
    static void installFactories() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
                (m, a) -> ObjectWrapper.wrap(new CameraMove(m.getName(), Arrays.asList(a)))));
        for (Method bitmaps : BitmapDescriptorFactory.class.getMethods()) {
            if (bitmaps.getName().equals("zza") && bitmaps.getParameterCount() == 1) {
                try {
                    bitmaps.invoke(null, proxy(bitmaps.getParameterTypes()[0], (m, a) -> ObjectWrapper.wrap(Arrays.asList(a))));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    /** A marker, line or circle: keeps its position and tag, the rest answers defaults. */
    private static Object thing(Class<?> type, LatLng position) {
        Object[] at = {position};
        IObjectWrapper[] tag = {EMPTY};
        return proxy(type, (m, a) -> {
            if (a.length == 1 && a[0] instanceof LatLng) {
                at[0] = a[0];
                return null;
            } else if (a.length == 1 && a[0] instanceof IObjectWrapper && m.getReturnType() == Void.TYPE) {
                tag[0] = (IObjectWrapper) a[0];
                return null;
            } else if (m.getReturnType() == LatLng.class) {
                return at[0];
            } else if (m.getReturnType() == IObjectWrapper.class) {
                return tag[0];
            }
            return fallback(m);
        });
    }

    /**
     * Any call that is not modelled answers a default: no effect, false, zero, an empty wrapper or
     * a fresh object of the same kind. So a setting read back after it was set, such as a marker's
     * title or visibility, gives null or false rather than the value that was set, as the SDK
     * would return.
     */
    private static Object fallback(Method method) {
        Class<?> t = method.getReturnType();
        if (t == Void.TYPE) return null;
        if (t == Boolean.TYPE) return false;
        if (t == Integer.TYPE) return 0;
        if (t == Float.TYPE) return 0f;
        if (t == Double.TYPE) return 0.0;
        if (t == Long.TYPE) return 0L;
        if (t == IObjectWrapper.class) return EMPTY;
        return t.isInterface() ? thing(t, null) : null;
    }

    /** Calls the one method of a listener the map was given, as the SDK's binder would. */
    private static void call(Class<?> type, Object listener) {
        for (Method m : type.getMethods()) {
            if (m.getParameterCount() == 0 && !m.getName().equals("asBinder")) {
                try {
                    m.invoke(listener);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    interface Answer {
        Object answer(Method method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            Object[] given = args == null ? new Object[0] : args;
            switch (method.getName()) {
                case "equals":
                    return self == given[0];
                case "hashCode":
                    return System.identityHashCode(self);
                case "toString":
                    return type.getSimpleName();
                case "asBinder":
                    return null;
                default:
                    return answer.answer(method, given);
            }
        });
    }
}
