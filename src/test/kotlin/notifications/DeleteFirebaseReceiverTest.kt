/*
 * Robolectric tests that send the delete receiver an explicit broadcast and poll with awaitUntil
 * until its outcome shows. In one outcome the stub's tokens empty and the activity manager shadow
 * reports the user data cleared. In the other, a deletion-failure log line appears and the data
 * stays. One test runs under AlertsOnApp, so Firebase starts with a token, while the other uses
 * the default application. FirebaseApp instances and the stub are reset after each test.
 */
package notifications

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.host.ShadowGmsRpc
import uk.gov.valbelix.tflgo.utilities.application.DeleteFirebaseBroadcastReceiver

/**
 * The manifest's delete-Firebase receiver: it deletes the device's messaging token and Firebase
 * installation, and clears the app's data only once that worked.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteFirebaseReceiverTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Fetched on each use so that it reads the activity manager of the running test's context.
     */
    private val activityManager get() = shadowOf(context.getSystemService(ActivityManager::class.java))

    private fun sendDelete() {
        // The component is set explicitly, so the broadcast goes only to this receiver.
        context.sendBroadcast(Intent().setComponent(ComponentName(context, DeleteFirebaseBroadcastReceiver::class.java)))
    }

    @After
    fun tearDown() {
        FirebaseApp.clearInstancesForTest()
        ShadowGmsRpc.reset()
    }

    @Test
    @Config(application = AlertsOnApp::class)
    fun deletesTheTokenThenClearsTheData() {
        // With alerts on, the app started Firebase as it opened and registered a token.
        awaitUntil { ShadowGmsRpc.tokens.isNotEmpty() }
        // awaitUntil returns quietly when its 20 seconds run out, so the assertions that follow
        // are what fail.
        assertTrue(ShadowGmsRpc.tokens.isNotEmpty())

        sendDelete()
        awaitUntil { activityManager.isApplicationUserDataCleared }

        assertTrue(ShadowGmsRpc.tokens.isEmpty())
        assertTrue(activityManager.isApplicationUserDataCleared)
    }

    @Test
    fun keepsTheDataWhenFirebaseNeverStarted() {
        sendDelete()
        awaitUntil { ShadowLog.getLogs().any { it.msg.startsWith("Firebase installation deletion failed") } }

        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("Firebase installation deletion failed") })
        // The failure log alone is not enough: the data must also stay uncleared.
        assertFalse(activityManager.isApplicationUserDataCleared)
    }
}
