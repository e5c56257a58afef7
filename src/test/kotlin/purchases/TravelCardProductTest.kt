/*
 * Runs the travel card repository against a stub server over real HTTP. An API client built with
 * Gson and OkHttp points at the server's base URL, a service wraps it, and the repository maps its
 * answers into sealed Success and Error results. Each test gets a fresh server from the @Before
 * step, which @After stops. The last test builds its own address lookup stack against the same
 * server.
 */
package purchases

import app.address.AddressLookupRepositoryImpl
import app.address.AddressLookUpApi
import app.address.AddressMapper
import app.address.AddressLookupService
import apiclient.ApiClientFactory
import app.travelcard.TravelCardMapper
import app.travelcard.BuyTravelCardRepositoryImpl
import com.google.gson.Gson
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer
import travelcardapi.BuyTravelCardApi
import travelcardapi.BuyTravelCardService
import uk.gov.valbelix.tflgo.payments.address.model.LookUpStatus
import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProduct
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription

/**
 * The travelcard purchase's data through the repository and the local server: what can be bought,
 * a product's price, and a choice that is not on sale. Also the postcode lookup of the address
 * picker.
 */
class TravelCardProductTest {

    private lateinit var server: StubServer
    private lateinit var repository: BuyTravelCardRepositoryImpl

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val api = ApiClientFactory(Gson(), OkHttpClient(), server.baseUrl(), BuyTravelCardApi::class.java).create()
        repository = BuyTravelCardRepositoryImpl(BuyTravelCardService(api), TravelCardMapper())
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * A start date one day after now, so the requested start is never today or in the past.
     */
    private fun tomorrow() = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time

    @Test
    fun optionsListTypesDurationsAndZones() = runBlocking {
        val description = repository.buyTravelCard()
        assertTrue(description is BuyTravelCardDescription.Success)
        // The cast, written as a statement, smart-casts description for the lines below; the
        // assertTrue above does not.
        description as BuyTravelCardDescription.Success
        assertEquals(listOf("Travelcard", "BusTram"), description.ticketTypes)
        assertTrue("7 Day" in description.travelCardDurations)
        assertTrue("Annual" in description.busTramDurations)
        assertEquals("1", description.zones.first())
    }

    @Test
    fun productPriceComesFromZonesAndDuration() = runBlocking {
        // The arguments in the form's order: card, type, duration, start, from zone, to zone
        val week = repository.buyTravelCardProduct("012345678901", "Travelcard", "7 Day", tomorrow(), "1", "3")
        // The zones are given high to low here, and the test still expects a priced product.
        val month = repository.buyTravelCardProduct("012345678901", "Travelcard", "Month", tomorrow(), "3", "1")
        assertTrue(week is TravelCardProduct.Success)
        assertTrue(month is TravelCardProduct.Success)
        assertEquals(47.00, (week as TravelCardProduct.Success).price, 0.001)
        assertEquals(180.48, (month as TravelCardProduct.Success).price, 0.001)
    }

    @Test
    fun choiceNotOnSaleIsProductNotFound() = runBlocking {
        // A BusTram choice with empty zones; the repository must answer with the ProductNotFound
        // error object, not a Success.
        val product = repository.buyTravelCardProduct("012345678901", "BusTram", "3 Month", tomorrow(), "", "")
        assertEquals(TravelCardProduct.Error.ProductNotFound, product)
    }

    @Test
    fun postcodeLookupListsAddresses() = runBlocking {
        // A second client, for the address API, on the same stub server as the travel card one.
        val api = ApiClientFactory(Gson(), OkHttpClient(), server.baseUrl(), AddressLookUpApi::class.java).create()
        val service = AddressLookupService(AddressLookupRepositoryImpl(app.address.AddressLookUpService(api), AddressMapper()))
        val status = service.getAddress("N1C 4AX")
        assertTrue(status is LookUpStatus.Success)
    }
}
