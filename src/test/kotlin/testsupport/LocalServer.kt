package testsupport

import stubs.server.StubServer

/**
 * The local replacement server for a test class: up, and the app's settings pointing at it,
 * before the application is created.
 */
object LocalServer {

    lateinit var server: StubServer
        private set

    /** [roundTheClock] false keeps the data's timetable, read as the server starts. */
    fun start(roundTheClock: Boolean = true) {
        // Services run all night, so tests see the same arrivals and line status at any hour.
        if (roundTheClock) System.setProperty("stubs.roundTheClock", "true") else System.clearProperty("stubs.roundTheClock")
        server = StubServer.start(0)
        System.setProperty("stubs.roundTheClock", "true")
        System.setProperty("tflgo.apiBaseUrl", server.baseUrl())
        System.setProperty("tflgo.connectivityProbe", "127.0.0.1:${server.port()}")
    }

    fun stop() {
        server.stop()
        System.clearProperty("tflgo.apiBaseUrl")
        System.clearProperty("tflgo.connectivityProbe")
    }
}
