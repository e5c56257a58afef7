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
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.payments.user.view.ProfileActivity

/**
 * Deleting the account from the profile screen, as the app has it: after confirming, the delete
 * call goes to the local server with the session's delete token. No code of the app stores such a
 * token (the session's setToken has no caller), so the server refuses the call; the profile then
 * reports the failure and the customer stays signed in.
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
    fun deleteWithoutADeleteTokenReportsTheFailureAndKeepsTheSession() {
        SignedIn.signIn("sam.patel@example.com", "Commute-77")
        ActivityScenario.launch(ProfileActivity::class.java)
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
        val failed = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowOfTitle(failed) == context.getString(ResourceIds.signOutFailedDialogTitle))
        assertTrue(SignedIn.graph.userSessionManager.hasUser())
    }

    private fun shadowOfTitle(dialog: AlertDialog): String =
        org.robolectric.Shadows.shadowOf(dialog).title.toString()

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
