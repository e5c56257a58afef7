/*
 * Sends the kill-app receiver an explicit broadcast and runs the main looper so the broadcast is
 * delivered. It then asserts, through Robolectric's process shadow, that the test's own process id
 * was marked killed.
 */
package notifications

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import uk.gov.valbelix.tflgo.utilities.application.KillAppBroadcastReceiver

/**
 * The manifest's kill-app receiver ends the app's own process when it gets its broadcast.
 */
@RunWith(RobolectricTestRunner::class)
class KillAppReceiverTest {

    @Test
    fun broadcastKillsTheAppProcess() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.sendBroadcast(Intent().setComponent(ComponentName(context, KillAppBroadcastReceiver::class.java)))
        // sendBroadcast only queues delivery, so the looper must run before the shadow is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
