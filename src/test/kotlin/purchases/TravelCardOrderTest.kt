package purchases

import apiclient.ApiClientFactory
import app.network.ApiConfigProvider
import app.payments.card.PaymentCard
import app.payments.checkout.CheckoutApi
import app.payments.checkout.CheckoutRepository
import checkout.PayGCheckoutRepository
import checkout.CheckoutService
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
import uk.gov.valbelix.tflgo.payments.checkout.model.PayGOrderStatus

/**
 * A travelcard order through the checkout layer: the local server answers with a signed payment
 * form for the saved card, and the 3-D Secure step still declines unless the test sets it to pay.
 */
class TravelCardOrderTest {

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

    private val savedCard = PaymentCard("Visa", 3, 2030, "************1111", "token-7", null, null, null)

    @Test
    fun travelCardOrderGivesSignedFormAndNeedsThreeDSecure() = runBlocking {
        // A seven day Travelcard for zones 1 to 3, as the product look-up numbers it.
        val status = service.payWithCard("012345678901", savedCard, 10013, "2030-03-01")
        assertTrue(status is PayGOrderStatus.Success)
        val parameters = (status as PayGOrderStatus.Success).paymentProviderParameters
        assertEquals("token-7", parameters.payment_token)
        assertTrue(parameters.signature.isNotEmpty())
        assertEquals(AuthResponseResponse.Error.AuthResponseDeclined, service.fetchCheckout("PaRes=abc"))
    }
}
