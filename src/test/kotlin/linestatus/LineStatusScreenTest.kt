package linestatus

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.notification.TabDestination
import app.ui.ActivityRouter
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.LocalServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalTime
import java.time.ZoneOffset

/**
 * The line status screen as the push route TabDestination.STATUS opens it: the dashboard lists
 * what the local server's line status state holds, and a line opens its details.
 */
@RunWith(RobolectricTestRunner::class)
class LineStatusScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            LocalServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            LocalServer.stop()
        }

        /** Changes the local server's line status state (POST /_stub/linestatus). */
        fun changeState(body: String) {
            val connection = URL(LocalServer.server.baseUrl() + "_stub/linestatus").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
            check(connection.responseCode in 200..299) { "POST _stub/linestatus: ${connection.responseCode}" }
            connection.disconnect()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun resetState() {
        changeState("""{"reset":true}""")
    }

    private fun waitForText(text: String) = compose.waitForText(text)

    // No high alert is current on a normal run, so these draw the good-or-closed details.
    @Test
    fun goodServiceOnEveryLine() {
        changeState("""{"lines":{"central":null,"bakerloo":null}}""")
        openStatusScreen()
        waitForText("Good service on all lines")
    }

    @Test
    fun everyLineClosed() {
        changeState("""{"lines":{${everyLine("""{"status":"Service Closed"}""")}}}""")
        openStatusScreen()
        waitForText("All lines closed")
    }

    // The data set's state: the Central line has minor delays, given with their reason in the details.
    @Test
    fun disruptedLineOpensItsDetails() {
        openStatusScreen()
        waitForText("Minor Delays")
        // The disrupted lines follow the good ones, below the fold.
        compose.onNodeWithText("Central").performScrollTo().performClick()
        waitForText("signal failure at Holborn")
    }

    // A line chosen on the dashboard: back returns to the dashboard, and the line's details stay
    // through a rotation.
    @Test
    fun chosenLineGoesBackToTheDashboardAndKeepsItsDetailsThroughARotation() {
        val screen = openStatusScreen()
        waitForText("Minor Delays")
        compose.onNodeWithText("Central").performScrollTo().performClick()
        waitForText("signal failure at Holborn")
        compose.onAllNodesWithContentDescription("Back").onFirst().performClick()
        waitForText("Bakerloo")
        assertFalse(screen.get().isFinishing)

        compose.waitForIdle()
        compose.onNodeWithText("Central").performScrollTo().performClick()
        waitForText("signal failure at Holborn")
        screen.recreate()
        waitForText("signal failure at Holborn")
    }
}

private fun openStatusScreen(): ActivityController<android.app.Activity> {
    val type = with(ActivityRouter) { TabDestination.STATUS.activityFor() }
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(type as Class<android.app.Activity>).setup()
}

private fun ComposeTestRule.waitForText(text: String) {
    val end = System.currentTimeMillis() + 10_000
    while (onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < end) { "\"$text\" never shown" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** A state's "lines" entries giving every line of the server the same entry. */
private fun everyLine(entry: String): String {
    val lines = JSONObject(URL(LocalServer.server.baseUrl() + "v4/LineStatus").readText()).getJSONArray("lines")
    return (0 until lines.length()).joinToString(",") { """"${lines.getJSONObject(it).getString("id")}":$entry""" }
}

/**
 * The dashboard at night: the local server keeps its timetable (no stubs.roundTheClock) in a time
 * zone where it is now 03:00, when only the night lines run.
 */
@RunWith(RobolectricTestRunner::class)
class LineStatusAtNightTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The offset, between -12:00 and +12:00, that puts the server's clock at 03:00 now.
            val minutes = Math.floorMod(3 * 60 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60 + 12 * 60, 24 * 60) - 12 * 60
            System.setProperty("stub.tz", ZoneOffset.ofTotalSeconds(minutes * 60).id)
            try {
                LocalServer.start(roundTheClock = false)
            } finally {
                System.clearProperty("stub.tz")
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            LocalServer.stop()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    // Every line good: the server answers serviceType Night with allLinesGoodService. An entry
    // without a status is in good service and, unlike a cleared one, is not closed for the night.
    @Test
    fun goodServiceOnEveryLineAtNight() {
        LineStatusScreenTest.changeState("""{"lines":{${everyLine("""{"reason":""}""")}}}""")
        val answer = JSONObject(URL(LocalServer.server.baseUrl() + "v4/LineStatus").readText())
        check(answer.getString("serviceType") == "Night" && answer.getBoolean("allLinesGoodService")) { "not all good at night" }
        openStatusScreen()
        compose.waitForText("Good service on all lines")
    }

    // Every line closed but Thameslink, which runs with delays: the night dashboard lists no line,
    // and online it keeps its night details.
    @Test
    fun nightDisruptionWithNoLineToListKeepsTheNightDetails() {
        LineStatusScreenTest.changeState("""{"lines":{${everyLine("""{"status":"Service Closed"}""")}}}""")
        LineStatusScreenTest.changeState("""{"lines":{"thameslink":{"status":"Minor Delays"}}}""")
        openStatusScreen()
        compose.waitForText("Night Tube status")
    }
}
