package account

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthState
import app.navigation.ResourceIds
import appcomponent.AppGraph
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.signin.LocalSignInClient
import stubs.signin.SignInDialog
import uk.gov.valbelix.tflgo.payments.user.view.ProfileActivity

/**
 * A signed-in customer signs out on the profile screen: after confirming, the MSAL account and
 * the stored session are gone and the profile screen closes.
 */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileSignOutTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val graph: AppGraph
        get() = (context as GeneratedComponentManager<*>).generatedComponent() as AppGraph

    @Before
    fun setUp() {
        LocalSignInClient.reset()
        // The sign-in page's token hint is signed with this machine's secret (LocalServerSettings).
        System.setProperty("tflgo.signingSecret", "local-test-secret-local-test-secret")
    }

    @After
    fun tearDown() {
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun Dialog.field(tag: String): View = window!!.decorView.findViewWithTag(tag)

    /** Signs in through the app's MSAL repository, which keeps the user in the session. */
    private fun signIn(email: String, password: String) {
        val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            graph.msalRepository.signIn(host)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val page = ShadowDialog.getLatestDialog()
        (page.field(SignInDialog.TAG_EMAIL) as EditText).setText(email)
        (page.field(SignInDialog.TAG_PASSWORD) as EditText).setText(password)
        page.field(SignInDialog.TAG_SIGN_IN).performClick()
        idleUntil { result.isCompleted }
        assertEquals(AuthState.Closed, result.getCompleted())
    }

    @Test
    fun signOutEndsTheSessionAndClosesTheProfile() {
        signIn("sam.patel@example.com", "Commute-77")
        assertTrue(graph.userSessionManager.hasUser())

        lateinit var profile: ProfileActivity
        ActivityScenario.launch(ProfileActivity::class.java).onActivity { profile = it }
        compose.onNodeWithText(context.getString(ResourceIds.signOutLabel)).performScrollTo().performClick()

        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil { !graph.userSessionManager.hasUser() }
        // The profile leaves on the recomposition that sees the signed-out state.
        idleUntil { compose.waitForIdle(); profile.isFinishing }
    }
}
