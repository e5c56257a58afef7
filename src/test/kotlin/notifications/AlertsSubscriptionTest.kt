package notifications

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import app.res.ResIdsFour
import app.res.ResourceIds
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.ShadowGmsRpc
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.notifications.ui.NotificationSettingsActivity
import app.navigation.ResourceIds as MenuIds

/**
 * From the launcher, as a new user: splash, onboarding (allow), the map, its account button, the
 * account menu's notifications entry. With the app's own Firebase config ids (no developer tool),
 * switching major-disruption alerts on there starts Firebase, subscribes the device's token to the
 * alerts topic and only then turns the alerts on; switching them off again unsubscribes it.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsSubscriptionTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val application: Application
        get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        FirebaseApp.clearInstancesForTest()
        ShadowGmsRpc.reset()
    }

    @Test
    fun alertsSwitchSubscribesAndTurnsAlertsOn() {
        val preferences = SharedPreferencesStorage(application)
        val splash = start(application.packageManager.getLaunchIntentForPackage(application.packageName)!!)
        val onboarding = start(awaitStartedActivity(splash))
        compose.onNodeWithText(onboarding.getString(ResIdsFour.allowAnonymousUsage)).performClick()
        val map = start(awaitStartedActivity(onboarding))
        assertTrue(map.findViewById<View>(ResourceIds.fabUser).performClick())
        val menu = start(awaitStartedActivity(map))
        compose.onNodeWithText(menu.getString(MenuIds.notificationsLabel)).performScrollTo().performClick()
        start(awaitStartedActivity(menu))
        // The footer's link reads as words, not as an address.
        compose.onNodeWithText("described in our privacy notice.", substring = true).assertExists()

        compose.onNode(isToggleable()).assertIsOff().performClick()
        awaitUntil { preferences.isNotificationsMajorDisruptionsEnabled() }

        assertTrue(preferences.isMajorDisruptionsOptedIn())
        assertTrue(preferences.isNotificationsMajorDisruptionsEnabled())
        assertEquals(listOf("major-disruptions"), ShadowGmsRpc.topics.values.flatten())
        // The switch follows once the screen has the view model's result.
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }

        // Switching off unsubscribes the token from the topic before the alerts go off.
        compose.onNode(isToggleable()).performClick()
        awaitUntil { !preferences.isNotificationsMajorDisruptionsEnabled() }
        assertEquals(emptyList<String>(), ShadowGmsRpc.topics.values.flatten())
    }

    @Test
    fun alertsSwitchTakesTapsOnceAPendingChangeIsSent() {
        val preferences = SharedPreferencesStorage(application)
        // An earlier switch-on that had not reached the server: the screen sends it again.
        preferences.setPreference(PreferenceKey.NOTIFICATIONS_MAJOR_DISRUPTIONS_UPDATING, true)
        start(Intent(application, NotificationSettingsActivity::class.java))
        awaitUntil { !preferences.isMajorDisruptionsUpdating() }
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(isToggleable()).performClick()
        awaitUntil { !preferences.isNotificationsMajorDisruptionsEnabled() }
        assertFalse(preferences.isNotificationsMajorDisruptionsEnabled())
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The splash and onboarding hand over once their background work is done. */
    private fun awaitStartedActivity(activity: Activity): Intent {
        var next: Intent? = null
        awaitUntil { shadowOf(activity).nextStartedActivity.also { next = it } != null }
        return next ?: throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            LocalServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            LocalServer.stop()
        }
    }
}
