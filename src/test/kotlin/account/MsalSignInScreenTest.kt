package account

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.payments.msal.model.MSALRequestType

/**
 * After a normal start (launcher, splash, map) the map offers the payments card and its account
 * menu offers sign-in: the sign-in screen takes a local account's e-mail and password, the
 * account is registered on the local server with the signed-in token, the screen closes with
 * RESULT_OK and the menu shows the customer's profile entry under their first name.
 */
@RunWith(RobolectricTestRunner::class)
class MsalSignInScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        LocalSignInClient.reset()
    }

    @After
    fun tearDown() {
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
        context.getSharedPreferences("Shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @Test
    fun signInFromTheAccountMenuAfterANormalStart() {
        val map = SignedIn.openMap()
        // Search, buses, line status and payments.
        assertEquals(4, map.binding.cardNavigationRv.adapter!!.itemCount)

        val menu = openAccountMenu(map)
        compose.onNodeWithText(context.getString(ResourceIds.settingsLabel)).assertExists()
        compose.onNodeWithText(context.getString(ResourceIds.aboutLabel)).assertExists()
        compose.onNodeWithText(context.getString(ResourceIds.buttonText)).performClick()
        val request = shadowOf(menu).nextStartedActivityForResult.intent
        assertEquals(MSALRequestType.CreateOrLogin, request.getSerializableExtra("MSAL_REQUEST_TYPE"))

        // Registration refused (no token) would end the screen with 100 instead.
        assertEquals(Activity.RESULT_OK, SignedIn.signInOnPage(menu, request, "alex.morgan@example.com", "Oyster-2024"))
        SignedIn.idleUntil { compose.waitForIdle(); compose.onAllNodes(hasText("Alex")).fetchSemanticsNodes().isNotEmpty() }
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
