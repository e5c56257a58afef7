package testsupport

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.Uri
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/**
 * The developer tool as a second app on the device: signed like this one, its provider serves
 * the feature flags the app reads from content://uk.gov.valbelix.tflgo.devtool.config/features.
 */
object DevToolApp {

    private const val PACKAGE = "uk.gov.valbelix.tflgo.devtool"
    private const val AUTHORITY = "uk.gov.valbelix.tflgo.devtool.config"

    fun install(context: Context, featuresJson: String) {
        val packageManager = shadowOf(context.packageManager)
        val signing = Shadow.newInstanceOf(SigningInfo::class.java)
        shadowOf(signing).setSignatures(arrayOf(Signature("0a0b0c")))
        packageManager.getInternalMutablePackageInfo(context.packageName).signingInfo = signing
        packageManager.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
            signingInfo = signing
        })
        packageManager.addOrUpdateProvider(ProviderInfo().apply {
            authority = AUTHORITY
            packageName = PACKAGE
            name = "$PACKAGE.ConfigProvider"
        })
        shadowOf(context.contentResolver).registerInputStreamSupplier(Uri.parse("content://$AUTHORITY/features")) {
            featuresJson.byteInputStream()
        }
    }
}
