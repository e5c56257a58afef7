/*
 * Play services' location entry point under Robolectric: the fused location client it hands out
 * is the device's location provider stand-in (DeviceLocation). Installed for every run by
 * robolectric.properties (shadows=).
 */
package stubs.host;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowLocationServices {

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return DeviceLocation.client();
    }

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return DeviceLocation.client();
    }
}
