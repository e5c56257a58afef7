/*
 * Starts a stub server before each test and stops it after, then builds the app's SelvaTor
 * repository on a client from ApiClientFactory aimed at that server. The test fetches the notices,
 * maps the response's messages, and checks that two remain, each ending after the current time and
 * starting before it ends.
 */
package server

import api.result.ApiResult
import apiclient.ApiClientFactory
import app.selvator.SelvaTorApi
import app.selvator.SelvaTorRepository
import app.selvator.SelvaTorMapper
import com.google.gson.GsonBuilder
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer
import uk.gov.valbelix.tflgo.core_network.config.ZonedDateTimeTypeAdapter
import uk.gov.valbelix.tflgo.payments.status.model.SelvaTorResponseDTO

/** The Oyster and contactless outage notices from the local server, read with the app's API. */
class OutageServerTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun currentAndComingNoticesOnly() = runBlocking {
        // Built as the app's payment module builds it: its own Gson that reads ZonedDateTime
        val gson = GsonBuilder().registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeTypeAdapter()).create()
        val repository = SelvaTorRepository(
            ApiClientFactory(gson, OkHttpClient(), TestConfig.of(server.baseUrl()).apiUrl(), SelvaTorApi::class.java).create()
        )
        // The casts throw ClassCastException unless the call returns a Success holding a
        // SelvaTorResponseDTO, so a failed request fails the test here.
        val body = (repository.fetchSelvaTor() as ApiResult.Success).data as SelvaTorResponseDTO
        val messages = SelvaTorMapper().map(body.messages)
        assertEquals(2, messages.size)
        assertTrue(messages.all { it.endDate.isAfter(ZonedDateTime.now()) && it.startDate.isBefore(it.endDate) })
    }
}
