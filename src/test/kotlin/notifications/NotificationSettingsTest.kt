package notifications

import android.os.Looper
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.FakeAndroidKeyStore
import uk.gov.valbelix.tflgo.payments.notifications.ui.NotificationSettingsActivity

/**
 * The notification settings screen: switching major-disruption alerts on records the opt-in;
 * with no push service to take the topic subscription, the change does not reach it, so the
 * alerts stay off (NotificationsService posts nothing).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun alertsSwitchRecordsTheOptIn() {
        FakeAndroidKeyStore.install()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        ActivityScenario.launch(NotificationSettingsActivity::class.java)

        val preferences = SharedPreferencesStorage(context)
        compose.onNode(isToggleable()).assertIsOff().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitUntil(10_000) { preferences.isMajorDisruptionsOptedIn() }

        assertTrue(preferences.isMajorDisruptionsOptedIn())
        assertFalse(preferences.isNotificationsMajorDisruptionsEnabled())
        compose.onNode(isToggleable()).assertIsOff()
    }
}
