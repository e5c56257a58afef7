package account

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn

/**
 * A signed-in customer signs out on the profile screen that the map's account menu opens: after
 * confirming, the MSAL account and the stored session are gone and the profile screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSignOutTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    @Test
    fun signOutEndsTheSessionAndClosesTheProfile() {
        val map = SignedIn.signIn("sam.patel@example.com", "Commute-77")
        val profile = compose.openProfile(map, "Sam")
        compose.onNodeWithText(context.getString(ResourceIds.signOutLabel)).performScrollTo().performClick()

        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        SignedIn.idleUntil { !SignedIn.graph.userSessionManager.hasUser() }
        // The profile leaves on the recomposition that sees the signed-out state.
        SignedIn.idleUntil { compose.waitForIdle(); profile.isFinishing }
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
