/*
 * The developer tool as a second app on the device (it is not part of this build): signed like
 * this one, its provider serves the feature flags the app reads from
 * content://uk.gov.valbelix.tflgo.devtool.config/features. A plain start has no developer tool; a
 * run that wants one calls install with the flags it holds.
 */
package stubs.host;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

public final class DevToolApp {

    private static final String PACKAGE = "uk.gov.valbelix.tflgo.devtool";
    private static final String AUTHORITY = "uk.gov.valbelix.tflgo.devtool.config";

    private DevToolApp() {
    }

    public static void install(Context context, String featuresJson) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[] {new Signature("0a0b0c")});
        packageManager.getInternalMutablePackageInfo(context.getPackageName()).signingInfo = signing;
        PackageInfo tool = new PackageInfo();
        tool.packageName = PACKAGE;
        tool.applicationInfo = new ApplicationInfo();
        tool.applicationInfo.packageName = PACKAGE;
        tool.signingInfo = signing;
        packageManager.installPackage(tool);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = PACKAGE + ".ConfigProvider";
        packageManager.addOrUpdateProvider(provider);
        byte[] features = featuresJson.getBytes(StandardCharsets.UTF_8);
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://" + AUTHORITY + "/features"), () -> new ByteArrayInputStream(features));
    }
}
