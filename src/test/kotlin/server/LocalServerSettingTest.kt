/*
 * Builds the network pieces by hand, the way NetworkModule, AppModule and FeatureUseCaseFactory
 * provide them, with no DI container. These are Gson, an ApiConfigProvider made from the
 * environment and feature-flag repositories, and the OkHttp-based client. The line status and
 * arrivals services are then built from them through their modules. The shared LocalServer runs
 * for the whole class. The line status test changes the server's state through its _stub endpoint
 * and resets it in finally, so the following tests see the default timetable.
 */
package server

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AppModule
import app.di.ArrivalsModule
import app.di.LineStatusModule
import app.featureflags.modules.FeatureUseCaseFactory
import di.NetworkModule
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsService
import uk.gov.valbelix.tflgo.services.linestatus.LineStatusService

/**
 * The setting `tflgo.apiBaseUrl` points the app's own ApiConfigProvider at the local server, and
 * the app's services read line status and arrivals from it, joined as the object graph joins them.
 */
@RunWith(RobolectricTestRunner::class)
class LocalServerSettingTest {

    companion object {
        /**
         * A getter, so every read returns whatever server LocalServer currently holds.
         */
        private val server: StubServer
            get() = LocalServer.server

        @BeforeClass
        @JvmStatic
        fun startServer() {
            LocalServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            LocalServer.stop()
        }
    }

    /**
     * JUnit 4 makes a new test instance for each test, after the class's BeforeClass has run, so
     * these fields are built once the server is already up.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val network = NetworkModule()
    private val appModule = AppModule()
    private val features = FeatureUseCaseFactory()
    private val gson = network.provideGson(network.provideGsonBuilder())
    /**
     * The environment and feature-flag repositories both read through the application and the same
     * Gson.
     */
    private val config = network.provideApiConfigProvider(
        features.createEnvironmentUseCase(appModule.provideEnvironmentFeatureRepository(app, gson)),
        features.createDualFlagGate(appModule.provideFeatureFlagRepository(app, gson)),
        app.resources
    )
    private val client = network.provideApi(network.provideOkHttpClientProvider(config))

    @Test
    fun lineStatusFollowsTheServerState() {
        // The config must resolve its base URL to the local server's, before any service is
        // called.
        assertEquals(server.baseUrl(), config.baseUrl())
        val lineStatusModule = LineStatusModule()
        val service = lineStatusModule.provideLineStatusService(
            lineStatusModule.provideLineStatusApi(gson, client, config)
        )

        val before = service.getLineStatus(LineStatusService.Version.V4).blockingGet()
        // first throws NoSuchElementException if the response has no victoria line.
        assertFalse(before.lines.first { it.id == "victoria" }.isDisrupted())

        // The stub endpoint marks only victoria as disrupted, with a status text and a reason.
        post("_stub/linestatus", """{"lines":{"victoria":{"status":"Severe Delays","reason":"A signal failure"}}}""")
        try {
            val after = service.getLineStatus(LineStatusService.Version.V4).blockingGet()
            assertTrue(after.lines.first { it.id == "victoria" }.isDisrupted())
        } finally {
            // The reset runs even when the assertion fails, because the class-wide server would
            // otherwise keep the disruption for later tests.
            post("_stub/linestatus", """{"reset":true}""")
        }
    }

    @Test
    fun arrivalsComeFromTheServerTimetable() {
        val arrivalsModule = ArrivalsModule()
        val service = arrivalsModule.provideArrivalsService(
            arrivalsModule.provideArrivalsApi(arrivalsModule.provideArrivalsApiFactory(gson, client, config))
        )

        // The arrivals for the given stop id must include a victoria line.
        val lines = service.getLineArrivals(ArrivalsService.Version.V4, "940GZZLUVIC").blockingGet()

        assertTrue(lines.any { it.id == "victoria" })
    }

    private fun post(path: String, body: String) {
        // The path is appended to baseUrl as it stands, so the URL is correct only if baseUrl ends
        // with a slash.
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
        // check throws IllegalStateException, with the path and status code, for any answer
        // outside 200 to 299.
        check(connection.responseCode in 200..299) { "POST $path: ${connection.responseCode}" }
        connection.disconnect()
    }
}
