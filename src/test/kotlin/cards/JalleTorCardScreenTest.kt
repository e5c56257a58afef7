package cards

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import testsupport.ShadowPublicClientApplication
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.jalletor.ui.JalleTorCardActivity

/**
 * Adding an Oyster card by its number on the local server: a number that is no card number is
 * refused under the field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPublicClientApplication::class])
class JalleTorCardScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    /**
     * The screen writes its loading flag during composition, so it recomposes on every frame while
     * a request runs: the frames are stepped here instead of waiting for compose to be idle.
     */
    private fun waitForText(text: String) {
        compose.mainClock.autoAdvance = false
        SignedIn.idleUntil {
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    private fun enterCardNumber(number: String) {
        compose.onNode(hasSetTextAction()).performTextInput(number)
        compose.onNodeWithText(context.getString(R.string.button_left_text)).performScrollTo().performClick()
    }

    @Test
    fun invalidCardNumberIsRefusedUnderTheField() {
        SignedIn.signIn()
        val scenario = ActivityScenario.launch(JalleTorCardActivity::class.java)
        enterCardNumber("1234")
        waitForText(context.getString(R.string.card_number_invalid_error))
        // With the clock stepped by hand compose is never idle for the rule's last check: the
        // screen goes first.
        scenario.close()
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
