package purchases

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.checkout.ui.PaymentWebView
import app.payments.card.PaymentCard
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.payment.PaymentStandIn
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity
import uk.gov.valbelix.tflgo.payments.oyster.model.TopUpBundle
import uk.gov.valbelix.tflgo.payments.oyster.ui.TopUpActivity
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardEnabledType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * From the top-up screen to checkout on the local server, signed in: £10 with the saved card and its
 * security code goes to the hosted payment form, and the payment stand-in declines the 3-D Secure
 * answer, so checkout shows the payment error; set to pay, it leads to the completion screen.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutScreenTest {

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

    @After
    fun declineAgain() {
        PaymentStandIn.setPaying(false)
    }

    @Test
    fun topUpWithTheSavedCardIsDeclined() {
        val checkout = pay()

        // the signed form goes to the hosted payment page with the security code
        val webView = CheckoutActivity.getCheckoutView(checkout.get())
        val form = shadowOf(webView).lastLoadData.data
        assertTrue(form.contains("action=\"${LocalServer.server.baseUrl()}"))
        assertTrue(form.contains("name=\"card_cvn\" value=\"123\""))

        val entries = backStack(checkout)
        answer(checkout.get())
        compose.await { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.contains("Payment failed"))
        // many frames later the error still shows once, over the one checkout screen it went back to
        compose.mainClock.advanceTimeBy(5_000)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AlertDialog && shadowOf(it).title.contains("Payment failed") })
        assertEquals(entries + 1, backStack(checkout))
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    fun topUpThatIsPaidShowsOneCompletionScreen() {
        PaymentStandIn.setPaying(true)
        val checkout = pay()
        val entries = backStack(checkout)
        answer(checkout.get())
        compose.await { compose.onAllNodesWithText("Payment complete").fetchSemanticsNodes().isNotEmpty() }
        // many frames later one completion screen shows, one entry above the loading screen
        compose.mainClock.advanceTimeBy(5_000)
        compose.onAllNodesWithText("Payment complete").assertCountEquals(1)
        compose.onAllNodesWithText("We've sent a receipt to your email.").assertCountEquals(1)
        compose.onAllNodesWithText("Done").assertCountEquals(1)
        // on a small screen Done lies below the message
        val message = compose.onNodeWithText("We've sent a receipt to your email.").getUnclippedBoundsInRoot()
        assertTrue(compose.onNodeWithText("Done").getUnclippedBoundsInRoot().top >= message.bottom)
        assertEquals(entries + 1, backStack(checkout))
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    fun securityCodeFieldAsksForTheCardsCode() {
        openCheckout()
        compose.onNodeWithText("Security code").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("12")
        compose.onNodeWithText("Enter the 3 or 4 digit security code").assertExists()
    }

    /** Signed in, tops up £10 with the saved card and its security code, until the payment form loads. */
    private fun pay(): ActivityController<CheckoutActivity> {
        val checkout = openCheckout()
        compose.onNode(hasSetTextAction()).performTextInput("123")
        compose.onNodeWithText("Pay £", substring = true).performScrollTo().performClick()
        val webView = CheckoutActivity.getCheckoutView(checkout.get())
        compose.await { shadowOf(webView).lastLoadData != null }
        return checkout
    }

    /** Signed in, chooses to top up £10 with the saved card, until checkout opens. */
    private fun openCheckout(): ActivityController<CheckoutActivity> {
        // A top-up is for a card on the signed-in account.
        SignedIn.signIn()
        val application: Context = ApplicationProvider.getApplicationContext()
        val card = MiteVia(
            number = "061234567890",
            name = "Oyster",
            balanceInPence = 1000,
            autoTopUp = false,
            autoTopUpAmount = 0,
            lastBalanceTxnTime = "",
            cardEnabledType = CardEnabledType(true, "Desfire")
        )
        val saved = PaymentCard("Visa", 3, 2030, "************1111", "token-1", null, null, null)
        val topUp = Robolectric.buildActivity(
            TopUpActivity::class.java,
            Intent(application, TopUpActivity::class.java)
                .putExtra("EXTRA_TOP_UP_CARD_DETAILS", TopUpBundle(card, listOf(saved)))
        ).setup().get()
        compose.onNodeWithContentDescription("Top up £10").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(topUp).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, next.component?.className)

        return Robolectric.buildActivity(CheckoutActivity::class.java, next).setup()
    }

    /** The page returns to the app's AuthResponse address with its answer. */
    private fun answer(checkout: CheckoutActivity) {
        val webView = CheckoutActivity.getCheckoutView(checkout)
        webView.paymentsWebClient.setFormData("PaRes=abc")
        webView.paymentsWebClient.shouldInterceptRequest(webView, authResponse())
    }

    /**
     * The entries of the checkout's back stack, as its navigation saves them with the activity's
     * state when the user leaves the app for a moment and comes back.
     */
    private fun backStack(checkout: ActivityController<CheckoutActivity>): Int {
        val state = Bundle()
        checkout.pause().stop().saveInstanceState(state).restart().resume()
        fun find(value: Any?): Int? = when (value) {
            is Bundle -> value.getParcelableArray("android-support-nav:controller:backStack")?.size
                ?: value.keySet().firstNotNullOfOrNull { @Suppress("DEPRECATION") find(value.get(it)) }
            is Iterable<*> -> value.firstNotNullOfOrNull { find(it) }
            else -> null
        }
        return find(state)!!
    }

    private fun authResponse() = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("${LocalServer.server.baseUrl()}AuthResponse")
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "POST"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
