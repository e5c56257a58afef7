/*
 * The device's location provider under Robolectric, where Play services' fused location provider
 * answers nothing: a run sets the device's position with set(latitude, longitude), and every
 * client that ShadowLocationServices hands out passes it to the listeners and callbacks the app
 * asked for updates with, on their looper or executor, and answers last and current location
 * with it. Until a run sets one, there is no fix. HostSetUp clears it before each run.
 */
package stubs.host;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class DeviceLocation {

    private static volatile Location position;

    /** Who asked for updates: each listener or callback with where it is called. */
    private static final Map<Object, Executor> receivers = new ConcurrentHashMap<>();

    private DeviceLocation() {
    }

    /** Puts the device at [latitude], [longitude] and tells everyone who asked for updates. */
    public static void set(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        position = fix;
        receivers.forEach((receiver, executor) -> deliver(receiver, executor, fix));
    }

    /** No position and nobody asking: the device as a run finds it. */
    static void reset() {
        position = null;
        receivers.clear();
    }

    /** A fused location client on this provider. */
    static FusedLocationProviderClient client() {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class},
                (self, method, args) -> {
                    Object[] given = args == null ? new Object[0] : args;
                    switch (method.getName()) {
                        case "equals":
                            return self == given[0];
                        case "hashCode":
                            return System.identityHashCode(self);
                        case "toString":
                            return "DeviceLocation client";
                        case "requestLocationUpdates":
                            if (given.length == 3) {
                                Object receiver = given[1] instanceof Executor ? given[2] : given[1];
                                Executor executor = given[1] instanceof Executor ? (Executor) given[1]
                                        : new Handler((Looper) given[2])::post;
                                receivers.put(receiver, executor);
                                Location fix = position;
                                if (fix != null) {
                                    deliver(receiver, executor, fix);
                                }
                            }
                            return Tasks.forResult(null);
                        case "removeLocationUpdates":
                            receivers.remove(given[0]);
                            return Tasks.forResult(null);
                        case "getLastLocation":
                        case "getCurrentLocation":
                            return Tasks.forResult(position);
                        case "getApiKey":
                            return null;
                        default:
                            return Tasks.forResult(null);
                    }
                });
    }

    private static void deliver(Object receiver, Executor executor, Location fix) {
        if (receiver instanceof LocationListener) {
            executor.execute(() -> ((LocationListener) receiver).onLocationChanged(fix));
        } else if (receiver instanceof LocationCallback) {
            executor.execute(() -> ((LocationCallback) receiver).onLocationResult(
                    LocationResult.create(Collections.singletonList(fix))));
        }
    }
}
