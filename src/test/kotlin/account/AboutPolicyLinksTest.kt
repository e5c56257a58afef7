/*
 * Compares the pages opened by three policy links in the map's drawer with those opened by the
 * About screen's entries of the same names. Each click's started intent comes from
 * SignedIn.nextScreen and is cut down to its address without the query. The two lists are compared
 * in order, so the drawer ids and the About labels must be listed in matching order. The local
 * server is started before the class's tests and stopped after them.
 */
package account

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Gravity
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.about.AboutActivity

/**
 * The About screen that the map's account menu opens: its privacy notice, terms and
 * accessibility links open the same pages as the links of the same names in the map's drawer.
 */
@RunWith(RobolectricTestRunner::class)
class AboutPolicyLinksTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // A browser for the links.
        val browser = ComponentName("local.browser", "local.browser.BrowserActivity")
        // The browser activity has to be known to the package manager before an intent filter can
        // be attached to it.
        shadowOf(context.packageManager).addActivityIfNotPresent(browser)
        // The filter matches ACTION_VIEW intents in the default category whose address uses the
        // http scheme.
        shadowOf(context.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
    }

    /** The page (address without its query) that the browser was asked to open. */
    private fun openedPage(chooser: Intent): String {
        @Suppress("DEPRECATION")
        val page = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!
        // Clearing the query makes an address with query parameters give the same string as the
        // same address without them.
        return page.buildUpon().clearQuery().build().toString()
    }

    @Test
    fun policyLinksOpenTheDrawersPages() {
        val map = SignedIn.openMap()
        // Opening without animation leaves no drawer frames to run before the items are clicked.
        map.findViewById<DrawerLayout>(R.id.containerDrawer).openDrawer(Gravity.END, false)
        val drawerPages = listOf(R.id.privacyNoticeCL, R.id.termsConditionsNoticeCL, R.id.accessibilityStatementCL).map {
            map.findViewById<View>(it).performClick()
            // Each click's intent is read before the next click, so the list holds the three pages
            // in the order of the ids.
            openedPage(SignedIn.nextScreen(map))
        }

        val menu = openAccountMenu(map)
        compose.onNodeWithText(context.getString(ResourceIds.aboutLabel)).performScrollTo().performClick()
        lateinit var about: AboutActivity
        // The intent the menu started is launched as the About activity; onActivity captures it so
        // its own started intents can be read.
        ActivityScenario.launch<AboutActivity>(SignedIn.nextScreen(menu)).onActivity { about = it }
        val aboutPages = listOf(ResourceIds.privacyNoticeLabel, ResourceIds.tAndCLabel, ResourceIds.accessibilityLabel).map {
            compose.onNodeWithText(context.getString(it)).performScrollTo().performClick()
            openedPage(SignedIn.nextScreen(about))
        }

        // List equality is positional: the nth drawer page must equal the nth About page.
        assertEquals(drawerPages, aboutPages)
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
