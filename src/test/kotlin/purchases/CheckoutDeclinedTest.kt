/*
 * Builds a CheckoutViewModel by hand against a new StubServer for each test. It wires the real
 * checkout service and API client to that server and records saved payment cards in a list. Tests
 * drive the view model and poll its LiveData event holders with await, idling the main looper
 * between reads. tearDown resets PaymentStandIn and stops the server, so neither the payment
 * switch nor the server carries into the next test.
 */
package purchases

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import apiclient.ApiClientFactory
import app.network.ApiConfigProvider
import app.payments.card.PaymentCard
import app.payments.checkout.CheckoutApi
import app.payments.checkout.CheckoutRepository
import checkout.PayGCheckoutRepository
import checkout.CheckoutService
import checkout.PaymentCardsLoader
import app.oyster.status.MiteViaApi
import app.secure.storage.OfflineCardsRepository
import com.google.gson.Gson
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.card.storage.PaymentCardRepository
import paymentcards.GetPaymentCardUseCase
import paymentcards.UpdatePaymentCardUseCase
import payments.OrderRequestFactory
import stubs.payment.PaymentStandIn
import stubs.server.StubServer
import testsupport.LocalAccountToken
import uk.gov.valbelix.tflgo.payments.checkout.viewmodel.CheckoutViewModel

/**
 * The checkout view model end to end against the local server: a top-up with the saved card is
 * ordered and profiled, and the 3-D Secure answer is declined unless the test sets it to pay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutDeclinedTest {

    /**
     * A fresh server is started in setUp for every test, not shared across the class.
     */
    private lateinit var server: StubServer
    private lateinit var viewModel: CheckoutViewModel
    /**
     * Collects every card passed to save, so a test can check which card was remembered and how
     * many times.
     */
    private val saved = mutableListOf<PaymentCard>()

    private val card = PaymentCard("Visa", 3, 2030, "************1111", "token-1", null, null, null)

    @Before
    fun setUp() {
        // baseUrl is read only after the start, so every caller below gets the address this server
        // actually has.
        server = StubServer.start(0)
        // A dynamic proxy answers every String-returning ApiConfigProvider method with the
        // server's base URL and every other method with null, so any address the code reads points
        // at the local server.
        val config = Proxy.newProxyInstance(
            ApiConfigProvider::class.java.classLoader,
            arrayOf(ApiConfigProvider::class.java)
        ) { _, method, _ -> if (method.returnType == String::class.java) server.baseUrl() else null } as ApiConfigProvider
        // The client sends the token that LocalAccountToken makes for that account with each call.
        val api = ApiClientFactory(Gson(), LocalAccountToken.client("alex.morgan@example.com"), server.baseUrl(), CheckoutApi::class.java).create()
        val service = CheckoutService(
            PayGCheckoutRepository(CheckoutRepository(api, OrderRequestFactory(), config), OrderRequestFactory())
        )
        // Only save and findSelectedCard are given. The selected card is the first in the list, or
        // null for an empty list.
        val cards = object : PaymentCardRepository {
            override fun save(paymentCard: PaymentCard) {
                saved += paymentCard
            }

            override fun findSelectedCard(paymentCardList: List<PaymentCard>) = paymentCardList.firstOrNull()
        }
        viewModel = CheckoutViewModel(
            ApplicationProvider.getApplicationContext(),
            service,
            GetPaymentCardUseCase(cards),
            UpdatePaymentCardUseCase(cards),
            PaymentCardsLoader(unused(MiteViaApi::class.java), unused(OfflineCardsRepository::class.java)),
            config
        )
        // Set after construction so that selectDefaultCard in the test has a card to choose.
        viewModel.paymentCards = mutableListOf(card)
    }

    @After
    fun tearDown() {
        // setPaying is called statically, so a test that leaves it on would make later tests pay;
        // it is put back to declining here.
        PaymentStandIn.setPaying(false)
        server.stop()
    }

    /** The card list is not loaded in this test. */
    private fun <T> unused(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> throw UnsupportedOperationException() })

    /**
     * Polls for up to 20 seconds, idling the main looper each time so posted LiveData updates
     * land. It returns the value once it is non-null and passes until; otherwise it fails with the
     * last value read.
     */
    private fun <T> await(read: () -> T?, until: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // A null read is skipped without calling until, so until only ever sees real values.
            read()?.let { if (until(it)) return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out, last: ${read()}")
    }

    @Test
    fun topUpOrderIsPlacedThenTheThreeDSecureStepDeclines() {
        viewModel.selectDefaultCard(viewModel.paymentCards)
        viewModel.topUpMiteVia("061234567890", 10.0, "123")
        // The order went through to the payment step: pending until profiling ends, then the form
        val state = await({ viewModel.paymentEvents.value?.peekContent() }) {
            // Either state is accepted, as profiling may or may not have ended when the poll first
            // sees an event.
            it is CheckoutViewModel.CheckoutState.PaymentPending || it is CheckoutViewModel.CheckoutState.Success
        }
        assertTrue(state !is CheckoutViewModel.CheckoutState.PaymentError)
        // the card the payment went through is remembered for the next checkout
        assertEquals(listOf(card), saved)

        viewModel.authorisePayment("PaRes=abc")
        // until is always true here, so the first non-null auth event is returned and its type is
        // checked next.
        val auth = await({ viewModel.authEvents.value?.peekContent() }) { true }
        assertTrue(auth is CheckoutViewModel.AuthResult.AuthError.DeclinedError)
    }

    @Test
    fun theThreeDSecureStepSucceedsOnlyWhenTheTestSetsThePaymentToPay() {
        PaymentStandIn.setPaying(true)
        // No order is placed first in this test; only the answer is sent to the server.
        viewModel.authorisePayment("PaRes=abc")
        val auth = await({ viewModel.authEvents.value?.peekContent() }) { true }
        assertTrue(auth is CheckoutViewModel.AuthResult.AuthSuccess)
    }
}
