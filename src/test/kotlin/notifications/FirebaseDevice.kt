package notifications

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import testsupport.DevToolApp
import testsupport.FakeAndroidKeyStore
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication

/**
 * The app on a device with Google Play services, where the developer tool, installed before the
 * app opens, supplies the Firebase config ids (the push service reads them once, as the app
 * starts).
 */
open class DevToolFirebaseApp : TflGoApplication() {

    override fun onCreate() {
        FakeAndroidKeyStore.install()
        installPlayServices()
        DevToolApp.install(this, "{}")
        shadowOf(contentResolver).registerInputStreamSupplier(Uri.parse("content://uk.gov.valbelix.tflgo.devtool.config/environment")) {
            """{"TFL_FIREBASE_APP_ID": "1:123456789012:android:0a1b2c3d4e5f6071",
               "TFL_FIREBASE_APP_KEY": "AIzaLocalKeyForTheTestDevice0123456789",
               "TFL_FIREBASE_PROJECT_ID": "tflgo-local",
               "TFL_FIREBASE_MESSAGING_SENDER_ID": "123456789012"}""".byteInputStream()
        }
        super.onCreate()
    }
}

/**
 * Google Play services as the device has it: the package holding the messaging permission, with
 * its token receiver. Firebase messaging syncs topics only when it finds them.
 */
private fun Application.installPlayServices() {
    val packageManager = shadowOf(packageManager)
    packageManager.installPackage(PackageInfo().apply {
        packageName = PLAY_SERVICES
        applicationInfo = ApplicationInfo().apply { packageName = PLAY_SERVICES }
        requestedPermissions = arrayOf("com.google.android.c2dm.permission.SEND")
        requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
    })
    val tokenReceiver = ComponentName(PLAY_SERVICES, "$PLAY_SERVICES.TokenReceiver")
    packageManager.addReceiverIfNotPresent(tokenReceiver)
    packageManager.addIntentFilterForReceiver(tokenReceiver, IntentFilter("com.google.iid.TOKEN_REQUEST"))
}

private const val PLAY_SERVICES = "com.google.android.gms"

/** The same device after the user turned major-disruption alerts on: the app starts Firebase as it opens. */
class AlertsOnApp : DevToolFirebaseApp() {

    override fun onCreate() {
        SharedPreferencesStorage(this).run {
            setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN, true)
            setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_ENABLED, true)
        }
        super.onCreate()
    }
}

/** Runs the main looper until done() holds, for at most 20 seconds (Firebase works on its own threads). */
fun awaitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline && !done()) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/**
 * Test infrastructure: Firebase's network, which is the host's part. Firebase messaging sends
 * each registration, token deletion and topic change through GmsRpc.startRpc (Play services,
 * then Firebase's servers); here that one call is answered by this in-memory registration server.
 * Use with @Config(shadows = [ShadowGmsRpc::class]).
 */
@Implements(className = "com.google.firebase.messaging.GmsRpc", isInAndroidSdk = false)
class ShadowGmsRpc {

    @Implementation
    protected fun startRpc(to: String, scope: String, extras: Bundle): Task<Bundle> {
        val answer = Bundle()
        when {
            extras.getString("delete") == "1" -> {
                tokens.remove(to)?.let { topics.remove(it) }
                answer.putString("registration_id", "deleted")
            }
            scope.startsWith("/topics/") -> {
                topics.getOrPut(to) { ConcurrentHashMap.newKeySet() }.add(scope.removePrefix("/topics/"))
                answer.putString("registration_id", to)
            }
            else -> answer.putString("registration_id", tokens.getOrPut(to) { "token-$to-${tokens.size + 1}" })
        }
        return Tasks.forResult(answer)
    }

    companion object {
        /** Tokens handed out, by sender id. */
        val tokens: MutableMap<String, String> = ConcurrentHashMap()

        /** Topics each token is subscribed to. */
        val topics: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()

        fun reset() {
            tokens.clear()
            topics.clear()
        }
    }
}
