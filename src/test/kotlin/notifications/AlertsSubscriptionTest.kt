package notifications

import android.app.Application
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.ShadowGmsRpc
import uk.gov.valbelix.tflgo.payments.notifications.ui.NotificationSettingsActivity

/**
 * With the app's own Firebase config ids (no developer tool), switching major-disruption alerts on
 * starts Firebase, subscribes the device's token to the alerts topic and only then turns the
 * alerts on.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsSubscriptionTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        FirebaseApp.clearInstancesForTest()
        ShadowGmsRpc.reset()
    }

    @Test
    fun alertsSwitchSubscribesAndTurnsAlertsOn() {
        val preferences = SharedPreferencesStorage(ApplicationProvider.getApplicationContext<Application>())
        ActivityScenario.launch(NotificationSettingsActivity::class.java)

        compose.onNode(isToggleable()).assertIsOff().performClick()
        awaitUntil { preferences.isNotificationsMajorDisruptionsEnabled() }

        assertTrue(preferences.isMajorDisruptionsOptedIn())
        assertTrue(preferences.isNotificationsMajorDisruptionsEnabled())
        assertEquals(listOf("major-disruptions"), ShadowGmsRpc.topics.values.flatten())
        // The switch follows once the screen has the view model's result.
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
    }
}
