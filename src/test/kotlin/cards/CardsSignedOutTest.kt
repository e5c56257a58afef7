/*
 * Builds the cards activity under Robolectric with no sign-in done first, runs the work queued on
 * the main looper, then checks the views and the intent the shadow recorded. A companion starts
 * the local server once before the class and stops it after all its tests.
 */
package cards

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.payments.msal.ui.MSALActivity

/**
 * The cards screen opened by someone who never signed in: it shows the sign-in prompt, whose
 * button reads "Let's go" and opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner::class)
class CardsSignedOutTest {

    @Test
    fun signedOutShowsSignInPromptThatOpensSignIn() {
        val application: Context = ApplicationProvider.getApplicationContext()
        val cards = Robolectric.buildActivity(
            CardsActivity::class.java,
            Intent(application, CardsActivity::class.java)
        ).setup().get()
        // Runs the work queued on the main looper during setup, so the visibility checks below see
        // its outcome.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, cards.findViewById<View>(R.id.loggedOutContainer).visibility)
        // The list only has to be not VISIBLE, so GONE and INVISIBLE both pass.
        assertTrue(cards.findViewById<View>(R.id.cardsRv).visibility != View.VISIBLE)
        // The prompt's button is inside the container and says what it does.
        val letsGo = cards.findViewById<TextView>(R.id.letsGoBtn)
        // isShown is true only when the button and every ancestor are visible.
        assertTrue(letsGo.isShown)
        assertEquals("Let's go", letsGo.text.toString())

        cards.findViewById<View>(R.id.letsGoBtn).performClick()

        // Robolectric records started activities instead of launching them; this takes the next
        // one recorded.
        val next = shadowOf(cards).nextStartedActivity
        assertEquals(MSALActivity::class.java.name, next.component?.className)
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
