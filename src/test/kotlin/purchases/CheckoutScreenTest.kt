package purchases

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.checkout.ui.PaymentWebView
import app.payments.card.PaymentCard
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
import org.robolectric.shadows.ShadowAlertDialog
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
 * answer, so checkout shows the payment error.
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

    @Test
    fun topUpWithTheSavedCardIsDeclined() {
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

        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, next).setup().get()
        compose.onNode(hasSetTextAction()).performTextInput("123")
        compose.onNodeWithText("Pay £", substring = true).performScrollTo().performClick()

        // the signed form goes to the hosted payment page with the security code
        val webView = CheckoutActivity.getCheckoutView(checkout)
        compose.await { shadowOf(webView).lastLoadData != null }
        val form = shadowOf(webView).lastLoadData.data
        assertTrue(form.contains("action=\"${LocalServer.server.baseUrl()}"))
        assertTrue(form.contains("name=\"card_cvn\" value=\"123\""))

        // the page returns to the app's AuthResponse address with its answer
        webView.paymentsWebClient.setFormData("PaRes=abc")
        webView.paymentsWebClient.shouldInterceptRequest(webView, authResponse())
        compose.await { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.contains("Payment failed"))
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
