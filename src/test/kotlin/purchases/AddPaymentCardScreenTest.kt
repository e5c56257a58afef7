/*
 * Opens the add-card screen from a bare intent and checks the card form's validation through
 * Compose semantics. One test types a number the card check refuses, sees the error, and confirms
 * the screen stays open after Continue. The other types an impossible month and confirms the
 * format error shows instead of the future-date error. Fields are found by label text together
 * with a set-text action, so plain text with the same words does not match.
 */
package purchases

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.addpayment.ui.AddPaymentCardActivity

/** Adding a payment card from checkout: a card number failing the check is refused. */
@RunWith(RobolectricTestRunner::class)
class AddPaymentCardScreenTest {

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

    /**
     * The rule launches nothing; the activity is built by Robolectric, and the rule only reaches
     * the Compose content that activity sets.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun invalidCardNumberIsRefused() {
        // As Navigator.openAddPaymentCard builds it.
        val addCard = Robolectric.buildActivity(
            AddPaymentCardActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), AddPaymentCardActivity::class.java)
        ).setup().get()

        // The error is asserted right after typing, before Continue is pressed, so it must show as
        // the number is entered.
        compose.onNode(hasSetTextAction() and hasText("Number")).performTextInput("9999999999999999")
        compose.onNodeWithText("Check the card number and try again").assertExists()
        // Continue is scrolled into view before the click.
        compose.onNodeWithText("Continue").performScrollTo().performClick()
        // Idling the main looper runs whatever the click posted, so a finish triggered by Continue
        // would already have happened before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        // still on the card details, nothing handed back to checkout
        compose.onNodeWithText("Check the card number and try again").assertExists()
        // The activity has not started finishing, so no result went back to checkout.
        assertFalse(addCard.isFinishing)
    }

    @Test
    fun malformedMonthAsksForTheExpiryFormat() {
        Robolectric.buildActivity(
            AddPaymentCardActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), AddPaymentCardActivity::class.java)
        ).setup()

        // 13 lies outside months 1 to 12, and a year is entered too, so the whole expiry can be
        // judged.
        compose.onNode(hasSetTextAction() and hasText("Month")).performTextInput("13")
        compose.onNode(hasSetTextAction() and hasText("Year")).performTextInput("30")
        compose.onNodeWithText("Enter the expiry date as MM/YY").assertExists()
        // Only the format error may show; a malformed month must not also be reported as a past
        // date.
        compose.onNodeWithText("The expiry date must be in the future").assertDoesNotExist()
    }
}
