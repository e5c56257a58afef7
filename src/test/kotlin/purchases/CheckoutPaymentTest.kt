package purchases

import app.network.ApiConfigProvider
import app.payments.card.PaymentCard
import app.payments.checkout.CheckoutApi
import app.payments.checkout.CheckoutRepository
import apiclient.ApiClientFactory
import checkout.PayGCheckoutRepository
import checkout2.CheckoutService
import com.google.gson.Gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import payments.OrderRequestFactory
import stubs.payment.PaymentStandIn
import stubs.server.StubServer
import uk.gov.valbelix.tflgo.payments.checkout.model.AuthResponseResponse
import uk.gov.valbelix.tflgo.payments.checkout.model.BillingAddress
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus

/**
 * The checkout layer (checkout2.CheckoutService → PayGCheckoutRepository → the checkout API)
 * against the local server: an order gets a signed payment form, and the 3-D Secure answer is
 * declined unless the test sets the payment stand-in to pay.
 */
class CheckoutPaymentTest {

    private lateinit var server: StubServer
    private lateinit var service: CheckoutService

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val config = Proxy.newProxyInstance(
            ApiConfigProvider::class.java.classLoader,
            arrayOf(ApiConfigProvider::class.java)
        ) { _, method, _ -> if (method.returnType == String::class.java) server.baseUrl() else null } as ApiConfigProvider
        val api = ApiClientFactory(Gson(), OkHttpClient(), server.baseUrl(), CheckoutApi::class.java).create()
        service = CheckoutService(
            PayGCheckoutRepository(CheckoutRepository(api, OrderRequestFactory(), config), OrderRequestFactory())
        )
    }

    @After
    fun tearDown() {
        PaymentStandIn.setPaying(false)
        server.stop()
    }

    private val savedCard = PaymentCard("Visa", 3, 2030, "************1111", "token-1", null, null, null)

    @Test
    fun topUpWithSavedCardGivesSignedPaymentForm() = runBlocking {
        val status = service.payWithAmount("012345678901", savedCard, 10.0)
        assertTrue(status is PayGOrderStatus.Success)
        val parameters = (status as PayGOrderStatus.Success).paymentProviderParameters
        assertEquals("10.00", parameters.amount)
        assertEquals("token-1", parameters.payment_token)
        assertTrue(parameters.signature.isNotEmpty())
        assertTrue(parameters.signed_field_names.contains("amount"))
    }

    @Test
    fun topUpWithNewCardSendsBillingAddress() = runBlocking {
        val status = service.payWithAmountAndAddress(
            etsNumber = "012345678901",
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
        assertEquals("03-2030", parameters.card_expiry_date)
    }

    @Test
    fun threeDSecureAnswerIsDeclinedByDefault() = runBlocking {
        assertEquals(AuthResponseResponse.Error.AuthResponseDeclined, service.fetchCheckout("PaRes=abc"))
    }

    @Test
    fun threeDSecureAnswerSucceedsOnlyWhenTheTestSetsThePaymentToPay() = runBlocking {
        PaymentStandIn.setPaying(true)
        assertEquals(AuthResponseResponse.Success, service.fetchCheckout("PaRes=abc"))
    }
}
