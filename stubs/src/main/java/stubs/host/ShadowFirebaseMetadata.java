/*
 * Google Play services as a device has it, for Firebase messaging under Robolectric: when
 * messaging first looks at the device (its Metadata), the Play services package is on it, holding
 * the messaging permission, with its token receiver. Firebase messaging syncs tokens and topics only
 * when it finds them; its calls to Play services are answered by ShadowGmsRpc. Installed for every
 * run by robolectric.properties (shadows=).
 */
package stubs.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

@Implements(className = "com.google.firebase.messaging.Metadata", isInAndroidSdk = false)
public class ShadowFirebaseMetadata {

    private static final String PLAY_SERVICES = "com.google.android.gms";

    @RealObject
    private Object metadata;

    @Implementation
    protected void __constructor__(Context context) {
        installPlayServices(context);
        Shadow.invokeConstructor(metadata.getClass(), metadata, ClassParameter.from(Context.class, context));
    }

    private static void installPlayServices(Context context) {
        PackageManager manager = context.getApplicationContext().getPackageManager();
        try {
            manager.getPackageInfo(PLAY_SERVICES, 0);
            return;
        } catch (PackageManager.NameNotFoundException absent) {
            // installed below
        }
        ShadowPackageManager packageManager = shadowOf(manager);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = PLAY_SERVICES;
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = PLAY_SERVICES;
        playServices.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        playServices.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        packageManager.installPackage(playServices);
        ComponentName tokenReceiver = new ComponentName(PLAY_SERVICES, PLAY_SERVICES + ".TokenReceiver");
        packageManager.addReceiverIfNotPresent(tokenReceiver);
        packageManager.addIntentFilterForReceiver(tokenReceiver, new IntentFilter("com.google.iid.TOKEN_REQUEST"));
    }
}
