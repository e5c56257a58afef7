/*
 * Checks that the refund guidance screen sends its guide link to a browser through a chooser. A
 * fake browser activity is registered with Robolectric's package manager for http views. The
 * refund activity is then launched as the card detail screen would launch it, and the link is
 * tapped through the compose rule. The started intent is unwrapped last: the outer chooser must
 * carry a view intent with an http link.
 */
package purchases

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.oyster.ui.ApplyForARefundActivity

/** The refund guidance, as the card detail screen opens it: its guide link opens in a browser. */
@RunWith(RobolectricTestRunner::class)
class RefundScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            LocalServer.stop()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun guideLinkOpensInABrowser() {
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Gives the link's view intent an activity it can resolve to in the test's package
        // manager, for the http scheme only.
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http") })
        }
        // As Navigator builds it from the card detail screen.
        val refund = Robolectric.buildActivity(
            ApplyForARefundActivity::class.java,
            Intent(application, ApplyForARefundActivity::class.java)
        ).setup().get()

        compose.onNodeWithText("See Oyster guide").performClick()
        // Runs the work the click posted to the main thread before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(refund).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("http", link.data?.scheme)
    }
}
