package account

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn

/**
 * Deleting the account from the profile screen that the map's account menu opens: after
 * confirming, the delete call carries the signed-in account's token, the local server removes the
 * customer, the session ends and the profile closes.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    @Test
    fun deleteRemovesTheCustomerAndEndsTheSession() {
        val map = SignedIn.signIn("sam.patel@example.com", "Commute-77")
        val token = SignedIn.graph.userSessionManager.getUser()!!.accessToken
        val profile = compose.openProfile(map, "Sam")
        compose.onNodeWithText(context.getString(ResourceIds.deleteAccountLabel)).performScrollTo().performClick()
        SignedIn.idleUntil {
            compose.waitForIdle()
            compose.onAllNodes(hasText(context.getString(ResourceIds.deleteAccountButton))).fetchSemanticsNodes().isNotEmpty()
        }
        // The delete view's title and text say the same; the button is the one that clicks.
        compose.onNode(hasText(context.getString(ResourceIds.deleteAccountButton)) and hasClickAction()).performScrollTo().performClick()

        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The loading view spins until the answer: frames are stepped rather than waited idle.
        compose.mainClock.autoAdvance = false
        SignedIn.idleUntil { compose.mainClock.advanceTimeByFrame(); ShadowDialog.getLatestDialog() !== confirm }
        val signedOut = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(ResourceIds.signedOutDialogTitle), shadowOf(signedOut).title.toString())
        assertFalse(SignedIn.graph.userSessionManager.hasUser())
        signedOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SignedIn.idleUntil { profile.isFinishing }

        // The local server no longer knows the customer.
        val details = Request.Builder().url(LocalServer.server.baseUrl() + "account/customerdetails")
            .header("x-zumo-auth", token).build()
        OkHttpClient().newCall(details).execute().use { assertEquals(404, it.code) }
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
