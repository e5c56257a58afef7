package account

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.signin.LocalSignInClient
import stubs.signin.SignInDialog
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.msal.ui.MSALActivity
import uk.gov.valbelix.tflgo.payments.user.view.UserActivity

/**
 * Signing in from the account menu: the sign-in screen takes a local account's e-mail and
 * password, the account is registered on the local server with the signed-in token, the screen
 * closes with RESULT_OK and the menu shows the customer's profile entry under their first name.
 */
@RunWith(RobolectricTestRunner::class)
class MsalSignInScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        LocalSignInClient.reset()
        System.setProperty("tflgo.signingSecret", "local-test-secret-local-test-secret")
    }

    @After
    fun tearDown() {
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun Dialog.field(tag: String): View = window!!.decorView.findViewWithTag(tag)

    @Test
    fun signInFromTheMenuRegistersAndShowsTheProfile() {
        val scenario = ActivityScenario.launch(UserActivity::class.java)
        compose.onNodeWithText(context.getString(ResourceIds.buttonText)).performClick()
        lateinit var user: UserActivity
        scenario.onActivity { user = it }
        val request = shadowOf(user).nextStartedActivityForResult

        val msal = Robolectric.buildActivity(MSALActivity::class.java, request.intent).setup().get()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val page = ShadowDialog.getLatestDialog()
        (page.field(SignInDialog.TAG_EMAIL) as EditText).setText("alex.morgan@example.com")
        (page.field(SignInDialog.TAG_PASSWORD) as EditText).setText("Oyster-2024")
        page.field(SignInDialog.TAG_SIGN_IN).performClick()
        idleUntil { msal.isFinishing }
        // Registration refused (no token) would end the screen with 100 instead.
        assertEquals(Activity.RESULT_OK, shadowOf(msal).resultCode)

        shadowOf(user).receiveResult(request.intent, shadowOf(msal).resultCode, shadowOf(msal).resultIntent)
        idleUntil { compose.waitForIdle(); compose.onAllNodes(hasText("Alex")).fetchSemanticsNodes().isNotEmpty() }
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
