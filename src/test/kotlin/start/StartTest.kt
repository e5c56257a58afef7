/*
 * Some tests first set preferences, permissions or the stubbed device location. Each test then
 * builds an entry activity under Robolectric and reads from the activity's shadow the intent it
 * starts next. The splash routes asynchronously, so awaitStartedActivity idles the main looper and
 * polls for that intent for up to fifteen seconds. The local server runs once for the whole class,
 * and the Shared_prefs file is cleared after every test so an onboarding flag set by one test does
 * not reach the next.
 */
package start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import app.res.ResIdsFour
import app.settings.PreferenceKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date
import stubs.host.DeviceLocation
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.services.utils.DateFormatter
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplication
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.onboarding.OnboardingActivity

/**
 * The program's start, from the manifest: the launcher splash routes to onboarding on the first
 * launch and to the map after it; onboarding stores the usage-data choice and opens the map; the
 * map opens. The application is the manifest's TflGoApplication with its real object graph, and
 * every server address points at the local replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * An empty rule launches no activity; it only finds Compose nodes on whatever screen the test
     * has built with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val application: Application
        get() = ApplicationProvider.getApplicationContext()

    @Test
    fun firstLaunchRoutesToOnboarding() {
        // Fails if Robolectric built a plain Application instead of the manifest's class, which
        // would leave out the app's own startup.
        assertTrue(application is TflGoApplication)

        val splash = launchFromManifest()

        val next = awaitStartedActivity(splash)
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        // The extra key must match the splash's key exactly; a different key reads null and fails
        // this equality.
        assertEquals(OnboardingActivity.BoardingType.FIRST, next.getSerializableExtra(" extra_type_of_boarding"))
    }

    @Test
    fun onboardingStoresAllowedUsageDataAndOpensMap() {
        // Built directly with the intent the splash would send, so only onboarding's own behaviour
        // is tested; setup() runs create through resume, so its Compose content exists.
        val onboarding = Robolectric.buildActivity(
            OnboardingActivity::class.java,
            Intent(application, OnboardingActivity::class.java)
                .putExtra(" extra_type_of_boarding", OnboardingActivity.BoardingType.FIRST)
        ).setup().get()
        compose.onNodeWithText("By continuing you accept our privacy notice.").assertExists()

        // The label comes from the app's string resource, so a change of wording there does not
        // break the lookup; waitForIdle lets the click's work and recomposition finish before the
        // preferences are read.
        compose.onNodeWithText(onboarding.getString(ResIdsFour.allowAnonymousUsage)).performClick()
        compose.waitForIdle()

        val settings = SharedPreferencesStorage(application)
        assertTrue(settings.isUsageData())
        assertTrue(settings.isOnboarding())
        // nextStartedActivity returns and removes the oldest recorded start; if onboarding started
        // nothing it is null and the next line throws.
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(MapActivity::class.java.name, next.component?.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun laterLaunchRoutesToMap() {
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)

        val splash = launchFromManifest()

        val next = awaitStartedActivity(splash)
        assertEquals(MapActivity::class.java.name, next.component?.className)
        // The process lifecycle reports the app's start, which the review prompt counts.
        assertEquals(setOf(DateFormatter.toDateString(Date())), SharedPreferencesStorage(application).getAppStartLog())
    }

    @Test
    fun laterLaunchHandsTheDevicesLocationToTheMap() {
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The latitude set here is the one the map's intent must carry.
        DeviceLocation.set(51.5036, -0.1143)

        val next = awaitStartedActivity(launchFromManifest())
        assertEquals(MapActivity::class.java.name, next.component?.className)
        // The extra must be a Location parcelable; the 1e-9 tolerance compares the doubles, and !!
        // fails the test if the extra is missing.
        assertEquals(51.5036, next.getParcelableExtra<Location>("EXTRA_LOCATION")!!.latitude, 1e-9)
    }

    @Test
    fun destinationExtraRoutesToThatScreen() {
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)

        // The lambda adds the extra to the launcher intent before the splash is built, so the
        // splash already has it on create.
        val splash = launchFromManifest { putExtra("destination", "statusBoard") }

        val next = awaitStartedActivity(splash)
        assertEquals(LineStatusForESubActivity::class.java.name, next.component?.className)
    }

    @Test
    fun mapOpens() {
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)

        // Built with no intent; isFinishing stays false only if the map did not finish itself
        // during setup.
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()

        assertFalse(map.isFinishing)
    }

    /**
     * Starts the activity the manifest names as the launcher, as the home screen would.
     */
    private fun launchFromManifest(extras: Intent.() -> Unit = {}): Activity {
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)
        assertNotNull("the manifest names no launcher", intent)
        // Runs the caller's builder on the intent in place, so the extras are on it before the
        // activity is created.
        intent!!.extras()
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(launcher, intent).setup().get()
    }

    /**
     * The splash routes once its startup work (on background threads) is done.
     */
    private fun awaitStartedActivity(activity: Activity, timeoutMillis: Long = 15_000): Intent {
        val shadow = shadowOf(activity)
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever background work has posted to the main looper, so a start
            // posted there is recorded before the check.
            shadowOf(Looper.getMainLooper()).idle()
            shadow.nextStartedActivity?.let { return it }
            // The short sleep gives background threads time to post between polls; with the
            // default timeout that is at most about 750 polls.
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing in $timeoutMillis ms")
    }

    @After
    fun clearPreferences() {
        // commit() writes synchronously, so the file is empty before the next test begins.
        application.getSharedPreferences("Shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
        /**
         * The server is up and the settings point at it before the application is created.
         */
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
