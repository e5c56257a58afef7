/*
 * Tests the checkout service directly, without Android, calling its suspend functions inside
 * runBlocking against a StubServer started anew for each test. Results are PayGOrderStatus values.
 * A Success carries the payment provider parameters that fill the hosted payment form, and
 * refusals come back as Error values compared by equality. After every test the PaymentStandIn
 * switch goes back to declining and the server is stopped.
 */
package purchases

import app.network.ApiConfigProvider
import app.payments.card.PaymentCard
import app.payments.checkout.CheckoutApi
import app.payments.checkout.CheckoutRepository
import apiclient.ApiClientFactory
import checkout.PayGCheckoutRepository
import checkout.CheckoutService
import com.google.gson.Gson
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import payments.OrderRequestFactory
import stubs.payment.PaymentStandIn
import stubs.server.StubServer
import testsupport.LocalAccountToken
import uk.gov.valbelix.tflgo.payments.checkout.model.AuthResponseResponse
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus

/**
 * The checkout layer (checkout.CheckoutService → PayGCheckoutRepository → the checkout API)
 * against the local server: an order gets a signed payment form, the server prices a travelcard
 * by its product code and checks a top-up's card and balance, and the 3-D Secure answer is
 * declined unless the test sets the payment stand-in to pay.
 */
class CheckoutPaymentTest {

    private lateinit var server: StubServer
    private lateinit var service: CheckoutService

    @Before
    fun setUp() {
        // Started before the config proxy and the API client, because both read its base URL.
        server = StubServer.start(0)
        // Every String-returning ApiConfigProvider method answers with the server's base URL, and
        // every other method with null.
        val config = Proxy.newProxyInstance(
            ApiConfigProvider::class.java.classLoader,
            arrayOf(ApiConfigProvider::class.java)
        ) { _, method, _ -> if (method.returnType == String::class.java) server.baseUrl() else null } as ApiConfigProvider
        // Orders are the signed-in account's: its token goes with each call.
        val api = ApiClientFactory(Gson(), LocalAccountToken.client("alex.morgan@example.com"), server.baseUrl(), CheckoutApi::class.java).create()
        // Each test calls only this outer service, which wraps PayGCheckoutRepository, which in
        // turn wraps CheckoutRepository over the API.
        service = CheckoutService(
            PayGCheckoutRepository(CheckoutRepository(api, OrderRequestFactory(), config), OrderRequestFactory())
        )
    }

    @After
    fun tearDown() {
        // setPaying is called statically, so it is put back to declining after each test.
        PaymentStandIn.setPaying(false)
        server.stop()
    }

    /**
     * Its token-1 is what the signed form must carry as payment_token.
     */
    private val savedCard = PaymentCard("Visa", 3, 2030, "************1111", "token-1", null, null, null)

    @Test
    fun topUpWithSavedCardGivesSignedPaymentForm() = runBlocking {
        // The amount 10.0 must reach the form with two decimals, as 10.00.
        val status = service.payWithAmount("061234567890", savedCard, 10.0)
        assertTrue(status is PayGOrderStatus.Success)
        val parameters = (status as PayGOrderStatus.Success).paymentProviderParameters
        assertEquals("10.00", parameters.amount)
        assertEquals("token-1", parameters.payment_token)
        // Only checks that a signature exists and that amount is among the signed field names, not
        // the signature's value.
        assertTrue(parameters.signature.isNotEmpty())
        assertTrue(parameters.signed_field_names.contains("amount"))
    }

    @Test
    fun topUpWithNewCardSendsBillingAddress() = runBlocking {
        val status = service.payWithAmountAndAddress(
            etsNumber = "061234567890",
            amount = 20.0,
            cardNumber = "4111111111111111",
            billingAddress = BillingAddress("1 High Street", "", "London", "GB", null, "N1 1AA"),
            expiryMonth = "03",
            expiryYear = "30",
            firstName = "Ada",
            lastName = "Lovelace",
            email = "ada@example.com",
            saveCard = false
        )
        val parameters = (status as PayGOrderStatus.Success).paymentProviderParameters
        assertEquals("N1 1AA", parameters.bill_to_address_postal_code)
        assertEquals("Ada", parameters.bill_to_forename)
        // Month 03 and two-digit year 30 come back as 03-2030, month first with a four-digit year.
        assertEquals("03-2030", parameters.card_expiry_date)
    }

    @Test
    fun paymentFormKeepsWesternDigitsOnAnArabicPhone() = runBlocking {
        // The parameters are fetched before the locale changes, so only the HTML building runs
        // under the Arabic locale.
        val parameters = (service.payWithAmount("061234567890", savedCard, 10.0) as PayGOrderStatus.Success).paymentProviderParameters
        val before = Locale.getDefault()
        // Set as the default while the HTML is built; the reference number must still appear with
        // exactly the digits the server gave.
        Locale.setDefault(Locale("ar", "EG"))
        try {
            val html = parameters.createHtmlForWebView(server.baseUrl(), "123", null)
            assertTrue(html.contains("name=\"reference_number\" value=\"${parameters.reference_number}\""))
        } finally {
            // finally restores the locale even when the assert fails, so later tests run under the
            // old default.
            Locale.setDefault(before)
        }
    }

    @Test
    fun ordersArePricedAndCheckedByTheServer() = runBlocking {
        // A seven day Travelcard for zones 1 to 3, as the product look-up numbers it, costs £47.00;
        // a code that names no product is refused.
        val travelcard = service.payWithCard("061234567890", savedCard, 10013, "2030-03-01") as PayGOrderStatus.Success
        assertEquals("47.00", travelcard.paymentProviderParameters.amount)
        // A code that names no product gives Error.Generic, checked as a single value.
        assertEquals(PayGOrderStatus.Error.Generic, service.payWithCard("061234567890", savedCard, 7, "2030-03-01"))
        // A top-up may not take the card's £8.40 over £90, nor top up another account's card.
        assertEquals(PayGOrderStatus.Error.PaygTopUpExceedsMaximumBalance, service.payWithAmount("061234567890", savedCard, 85.0))
        // The same saved card used for a card number not on this account gives the generic error.
        assertEquals(PayGOrderStatus.Error.Generic, service.payWithAmount("071234567895", savedCard, 10.0))
    }

    @Test
    fun threeDSecureAnswerIsDeclinedByDefault() = runBlocking {
        // With no setPaying call in this test, PaymentStandIn is in its declining state.
        assertEquals(AuthResponseResponse.Error.AuthResponseDeclined, service.fetchCheckout("PaRes=abc"))
    }

    @Test
    fun threeDSecureAnswerSucceedsOnlyWhenTheTestSetsThePaymentToPay() = runBlocking {
        PaymentStandIn.setPaying(true)
        assertEquals(AuthResponseResponse.Success, service.fetchCheckout("PaRes=abc"))
    }
}
