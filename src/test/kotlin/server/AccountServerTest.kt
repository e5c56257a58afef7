/*
 * Runs the app's account and address clients against a new StubServer for each test. Each API is
 * built by ApiClientFactory over an OkHttp client; when a token is given, that client adds it as
 * the x-zumo-auth header on every request, and a null token sends no header. The account test must
 * keep its order: register, read, delete, fail to read, register again. Each step depends on the
 * server state left by the step before. The address test uses the keyed client from
 * HttpClientFactory instead of the token client.
 */
package server

import api.result.ApiResult
import apiclient.ApiClientFactory
import app.account.DeleteAccountApi
import app.account.DeleteAccountUseCase
import app.account.AccountRegistrationApi
import app.account.AccountRegistrationService
import app.address.AddressLookUpApi
import app.address.AddressLookUpService
import app.userdetails.UserDetailsMapper
import app.network.HttpClientFactory
import com.google.gson.Gson
import errors.ProductException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer
import testsupport.LocalAccountToken
import uk.gov.valbelix.tflgo.payments.address.model.AddressDto
import uk.gov.valbelix.tflgo.payments.address.model.AddressLookUpResultDto
import uk.gov.valbelix.tflgo.usernetwork.userdetails.service.UserDetailsApi
import uk.gov.valbelix.tflgo.usernetwork.userdetails.service.UserDetailsService

/**
 * The account calls of the app (registration, customer details, deletion) and the address
 * look-up against the local server, through the app's own APIs. The calls carry an access token
 * shaped like the sign-in stand-in's (unsigned, with the account's e-mail and object id).
 */
class AccountServerTest {

    /**
     * Assigned in setUp before every test and stopped in tearDown, so no server state carries over
     * between tests.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Port 0 makes the server take a free port, and baseUrl reports the port it got.
        server = StubServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    private fun client(token: String?) = OkHttpClient.Builder().apply {
        // OkHttp's header replaces any earlier value of the same name, so the request carries
        // exactly one token.
        if (token != null) addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("x-zumo-auth", token).build()) }
    }.build()

    /**
     * A new OkHttp client and API instance is built on every call, each aimed at this test's
     * server.
     */
    private fun <T> api(token: String?, clazz: Class<T>): T = ApiClientFactory(Gson(), client(token), server.baseUrl(), clazz).create()

    @Test
    fun signedInCustomerIsRegisteredReadAndDeleted() = runBlocking {
        // The token is built from the e-mail alone; the server is expected to match the customer
        // by it.
        val token = LocalAccountToken.of("sam.patel@example.com")
        val details = UserDetailsService(api(token, UserDetailsApi::class.java), UserDetailsMapper())
        assertTrue(AccountRegistrationService(api(token, AccountRegistrationApi::class.java)).registerAccount() is ApiResult.Success)

        val customer = details.getCustomerDetails()
        // The registered customer's id, surname and postcode must equal these fixed values in the
        // server's data.
        assertEquals("100278", customer.customerId)
        assertEquals("Patel", customer.lastName)
        assertEquals("sam.patel@example.com", customer.email)
        assertEquals("SE1 8XX", customer.billingAddress?.postCode)

        assertTrue(DeleteAccountUseCase(api(token, DeleteAccountApi::class.java)).deleteAccount() is ApiResult.Success)
        // After deletion, reading the details must throw ProductException; the empty catch accepts
        // that outcome, and fail covers the case where no exception is thrown.
        try {
            details.getCustomerDetails()
            fail("a deleted customer has no details")
        } catch (expected: ProductException) {
        }
        // Signing in again registers the account as a new customer, named from the token
        assertTrue(AccountRegistrationService(api(token, AccountRegistrationApi::class.java)).registerAccount() is ApiResult.Success)
        // The second registration must create a different customer id, with the first name read
        // from the token.
        val again = details.getCustomerDetails()
        assertTrue(again.customerId != "100278")
        assertEquals("Sam", again.firstName)
    }

    @Test
    fun callsWithoutTokenAreRefused() = runBlocking {
        // Without the header, registration must fail as a ResponseFailure, meaning the server
        // answered with an error; deletion only needs to fail in some way.
        val result = AccountRegistrationService(api(null, AccountRegistrationApi::class.java)).registerAccount()
        assertTrue(result is ApiResult.Failure.ResponseFailure)
        assertTrue(DeleteAccountUseCase(api(null, DeleteAccountApi::class.java)).deleteAccount() is ApiResult.Failure)
    }

    @Test
    fun addressLookUpFindsAddressesByPostcode() = runBlocking {
        val config = TestConfig.of(server.baseUrl())
        // The keyed client, as the app's address look-up module builds it
        val api = ApiClientFactory(Gson(), HttpClientFactory(config).createKeyedClient(), config.getConfig(), AddressLookUpApi::class.java).create()
        val repository = AddressLookUpService(api)
        // The postcode is sent lower-case with a space. A Failure result makes the cast throw
        // ClassCastException, which fails the test.
        val picklist = (repository.lookUpPicklist("n1c 4ax") as ApiResult.Success).data as AddressLookUpResultDto
        assertEquals(3, picklist.items.size)
        // The key of the second of the three picklist entries fetches one full address.
        val address = (repository.getAddress(picklist.items[1].key) as ApiResult.Success).data as AddressDto
        assertEquals("Granary Square", address.streetName)
        assertEquals("12", address.houseNumber)
    }
}
