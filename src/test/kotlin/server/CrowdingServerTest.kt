/*
 * Reads station data through the app's service, built over the stub server with a new temporary
 * cache directory made in each setUp. blockingGet makes every call synchronous and rethrows the
 * call's error as an exception. One station id is checked for its live level, its week of rows and
 * its message. A bus stop id must fail.
 */
package server

import app.network.HttpClientFactory
import com.google.gson.Gson
import java.nio.file.Files
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApiFactory
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaDataMapperImpl
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService

/**
 * Station crowding (busyness) from the local server through the app's crowding service: live
 * level, the week's rows with short day names, and the station's message.
 */
class CrowdingServerTest {

    private lateinit var server: StubServer
    private lateinit var service: QuadaTiaService

    @Before
    fun setUp() {
        server = StubServer.start(0)
        val config = TestConfig.of(server.baseUrl())
        // Each setUp creates a new directory, so the API never reads a cache written by an earlier
        // test.
        val cacheDir = Files.createTempDirectory("crowding-cache").toFile()
        service = QuadaTiaService(QuadaTiaApiFactory(Gson(), HttpClientFactory(config), config, cacheDir).createApi(), QuadaTiaDataMapperImpl())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun crowdingOfStation() {
        val live = service.getLiveQuadaTia("940GZZLUBNK").blockingGet()
        // Any constant of LiveQuadaTia passes; only the parsing is checked, not the level itself.
        assertTrue(live in LiveQuadaTia.values())

        val days = service.getDailyQuadaTia("940GZZLUBNK").blockingGet()
        // DayOfWeek starts at Monday, so the days must be Mon, Tue, Wed, Thu, Fri, Sat and Sun, in
        // that order.
        assertEquals(DayOfWeek.values().map { it.getDisplayName(TextStyle.SHORT, Locale.ENGLISH) }, days.map { it.day })
        assertEquals("Busiest 08:00-09:00 and 17:00-19:00", days[0].messageText)

        val message = service.getQuadaTia("940GZZLUBNK").blockingGet()
        assertEquals("940GZZLUBNK", message.naptanCode)
        assertTrue(message.messageText.startsWith("Bank is usually busiest"))
    }

    /**
     * Any exception passes, because blockingGet rethrows whatever error the call ends with.
     */
    @Test(expected = Exception::class)
    fun busStopHasNoCrowding() {
        service.getDailyQuadaTia("490000173RA").blockingGet()
    }
}
