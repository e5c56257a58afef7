/*
 * Builds a RemoteMessage from a bundle of messaging keys and hands it straight to the service's
 * onMessageReceived. It then counts the notifications on the shadow notification manager. With
 * neither alert preference set, nothing is posted; with both set, exactly one is.
 */
package notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import uk.gov.valbelix.tflgo.notifications.NotificationsService

/**
 * The host hands the service a RemoteMessage; it posts a notification only when the user opted in.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsServiceTest {

    private fun message(): RemoteMessage {
        val bundle = android.os.Bundle().apply {
            putString("google.message_id", "m1")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Major disruption")
            putString("gcm.n.body", "Severe delays")
            putString("destination", "statusBoard")
        }
        return RemoteMessage(bundle)
    }

    private fun posted(): Int {
        // Runs queued main-looper work first, so a notification posted from there is counted.
        ShadowLooper.idleMainLooper()
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        return shadowOf(manager).allNotifications.size
    }

    @Test
    fun noNotificationWhenNotOptedIn() {
        // setupService creates the service and runs its onCreate before the message is passed in.
        Robolectric.setupService(NotificationsService::class.java).onMessageReceived(message())
        assertEquals(0, posted())
    }

    @Test
    fun notificationWhenOptedIn() {
        val prefs = SharedPreferencesStorage(ApplicationProvider.getApplicationContext())
        prefs.setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_OPTED_IN, true)
        // Both flags are set together, so this test does not tell which of them the service reads.
        prefs.setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_ENABLED, true)
        Robolectric.setupService(NotificationsService::class.java).onMessageReceived(message())
        assertEquals(1, posted())
    }
}
