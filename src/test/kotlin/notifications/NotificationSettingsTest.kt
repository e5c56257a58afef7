package notifications

import android.os.Looper
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isOn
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
import uk.gov.valbelix.tflgo.payments.notifications.ui.NotificationSettingsActivity

/**
 * The notification settings screen: switching major-disruption alerts on records the opt-in;
 * without the developer tool's Firebase config ids the push service cannot start, so the topic
 * subscription fails: the alerts stay off (NotificationsService posts nothing) and the change
 * stays pending.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun alertsSwitchRecordsTheOptIn() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        ActivityScenario.launch(NotificationSettingsActivity::class.java)

        val preferences = SharedPreferencesStorage(context)
        compose.onNode(isToggleable()).assertIsOff().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitUntil(10_000) { preferences.isMajorDisruptionsOptedIn() }

        // The screen moves the switch once the subscription attempt has returned.
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }

        assertTrue(preferences.isMajorDisruptionsOptedIn())
        assertFalse(preferences.isNotificationsMajorDisruptionsEnabled())
        assertTrue("the change stays pending for a later sync", preferences.isMajorDisruptionsUpdating())
    }
}
