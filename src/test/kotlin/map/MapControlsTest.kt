/*
 * Each test sets its preferences, opens a fresh MapActivity through Robolectric, acts on one view
 * or callback and then checks fragments found by tag, permission requests or the next started
 * intent. The main looper is idled after every step, so posted fragment transactions, dialogs and
 * activity starts have already happened when the assertions run. The preferences file is cleared
 * after each test, so state a test writes never reaches the next one, while one LocalServer runs
 * for the whole class.
 */
package map

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import app.res.ResourceIds
import app.settings.PreferenceKey
import bottomsheet.AnnouncementType
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.host.DevToolApp
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.payments.user.view.UserActivity
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineActivity

/**
 * The map's floating buttons: the first step-free tap shows its announcement, the Pay & ID
 * announcement shows on the first opening of the map only and its main button signs in, locate me asks for
 * the location permission only while it is not granted; the settings drawer's entries; the time
 * machine button, shown with the developer tool; the global notifications announcement, which
 * opens the system's notification settings when the permission is denied.
 */
@RunWith(RobolectricTestRunner::class)
class MapControlsTest {

    /** The announcement sheets are drawn by Compose; the rule finds their buttons by their words. */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read on each use rather than stored, so every call returns the current test's application
     * context.
     */
    private val application: android.app.Application
        get() = ApplicationProvider.getApplicationContext()

    @Before
    fun onboarded() {
        // clearPreferences wipes this flag after every test, so it has to be written again before
        // each one, and before any test opens the map.
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)
    }

    @Test
    fun firstStepFreeTapShowsTheAnnouncement() {
        val map = openMap()

        click(map, ResourceIds.fabObdeVio)

        assertNotNull(map.supportFragmentManager.findFragmentByTag("STEP_FREE_ANNOUNCEMENT"))
    }

    @Test
    fun payAndIdAnnouncementShowsOnlyOnTheFirstOpening() {
        // Both openings happen inside one test, so the null on the second opening depends on
        // something the first opening leaves behind. The clear after each test then lets the next
        // test see the announcement again.
        assertNotNull(openMap().supportFragmentManager.findFragmentByTag("PAY_AND_ID_ANNOUNCEMENT"))

        assertNull(openMap().supportFragmentManager.findFragmentByTag("PAY_AND_ID_ANNOUNCEMENT"))
    }

    @Test
    fun payAndIdAnnouncementsMainButtonSaysSignInAndSignsIn() {
        val map = openMap()

        compose.onNodeWithText("Sign in").performClick()
        compose.waitForIdle()
        // Compose's idle runs the click, and the looper's idle then runs any work it posted, so
        // the intent it starts is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity takes the oldest intent the shadow recorded and is null when none
        // was started.
        val next = shadowOf(map).nextStartedActivity
        assertEquals(UserActivity::class.java.name, next.component?.className)
        // Defaults to false, so the check fails both when the extra is missing and when it is
        // false.
        assertTrue(next.getBooleanExtra("show_login", false))
    }

    @Test
    fun locateMeAsksForTheLocationPermissionWhenDenied() {
        val map = openMap()

        click(map, ResourceIds.fabLocation)

        val asked = shadowOf(map).lastRequestedPermission
        // Matches any permission name that contains LOCATION, so a request for either fine or
        // coarse location passes.
        assertTrue(asked.requestedPermissions.any { it.contains("LOCATION") })
    }

    @Test
    fun locateMeWithThePermissionAsksNothing() {
        // Granted before openMap, so the activity sees both permissions from creation onward.
        shadowOf(application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        val map = openMap()

        click(map, ResourceIds.fabLocation)

        // Null means no permission was requested at any point in the activity's life, setup
        // included, and not just by the click.
        assertNull(shadowOf(map).lastRequestedPermission)
    }

    @Test
    fun settingsEntryOfTheDrawerOpensTheLocationSettings() {
        val map = openMap()
        openDrawer(map)

        click(map, ResourceIds.settingsBtn)

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).nextStartedActivity.action)
    }

    @Test
    fun shareDataSwitchOfTheDrawerChangesTheUsageDataConsent() {
        val map = openMap()
        // Read before the toggle, so the test passes from either starting value: false has to
        // become true, and true has to become false.
        val granted = map.mapViewModel.isUsageDataGranted()
        openDrawer(map)

        click(map, ResourceIds.shareDataSwitch)

        assertEquals(!granted, map.mapViewModel.isUsageDataGranted())
    }

    @Test
    fun timeMachineButtonWithTheDevToolOpensTheTimeMachine() {
        // Installed before openMap, because the button's visibility is checked right after the map
        // opens.
        DevToolApp.install(application, """{"devtool_enabled": true, "time_machine": true}""")
        val map = openMap()
        assertEquals(View.VISIBLE, map.findViewById<View>(ResourceIds.fabTimeMachine).visibility)

        click(map, ResourceIds.fabTimeMachine)

        assertEquals(TimeMachineActivity::class.java.name, shadowOf(map).nextStartedActivity.component?.className)
    }

    @Test
    fun globalNotificationsAnnouncementOpensTheNotificationSettingsWhenThePermissionIsDenied() {
        // A new install on its second launch is asked about line notifications.
        SharedPreferencesStorage(application).setPreference(PreferenceKey.IS_NEW_INSTALL, true)
        SharedPreferencesStorage(application).setPreference(PreferenceKey.APP_LAUNCH_COUNT, 2)
        val map = openMap()
        assertNotNull(map.supportFragmentManager.findFragmentByTag("GLOBAL_NOTIFICATIONS_ANNOUNCEMENT"))

        // The announcement's first button, as the sheet calls it; the user denies the permission
        // and picks the settings in the dialog that follows.
        map.onItemRemoved(AnnouncementType.GLOBAL_NOTIFICATIONS_ANNOUNCEMENT, 0)
        val asked = shadowOf(map).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
        // Replays the request the announcement made, with the same request code and permissions
        // and a denial for each one, since the IntArray has the same size.
        map.onRequestPermissionsResult(
            asked.requestCode,
            asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        // Runs the posted work so the dialog that follows the denial exists before
        // getLatestAlertDialog reads it. The second idle lets the button's click start its
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(map).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.action)
        assertTrue(next.getBooleanExtra("GLOBAL_NOTIFICATIONS", false))
    }

    private fun openDrawer(map: MapActivity) {
        // Opens the drawer with no animation, and the idle runs any posted work before a test
        // clicks inside it.
        map.findViewById<DrawerLayout>(ResourceIds.containerDrawer).openDrawer(Gravity.END, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openMap(): MapActivity {
        // setup() takes the activity through creation to resumed and visible. The idle then runs
        // the posted transactions that show announcements, so the tests can find them by tag
        // straight away.
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return map
    }

    private fun click(map: MapActivity, id: Int) {
        // performClick returns true only when the view has a click listener, so clicking a view
        // with no handler fails here, before the idle.
        assertTrue(map.findViewById<View>(id).performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun clearPreferences() {
        // commit() writes synchronously, so the file is already empty when the next test starts.
        application.getSharedPreferences("Shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once before the first test of the class and stopped after the last test,
            // rather than around each test.
            LocalServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            LocalServer.stop()
        }
    }
}
