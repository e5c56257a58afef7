package linestatus

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.notification.TabDestination
import app.ui.ActivityRouter
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import java.net.HttpURLConnection
import java.net.URL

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

    private fun openStatusScreen() {
        val type = with(ActivityRouter) { TabDestination.STATUS.activityFor() }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(type as Class<android.app.Activity>).setup()
    }

    private fun waitForText(text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "\"$text\" never shown" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    // No high alert is current on a normal run, so these draw the good-or-closed details.
    @Test
    fun goodServiceOnEveryLine() {
        changeState("""{"lines":{"central":null,"bakerloo":null}}""")
        openStatusScreen()
        waitForText("Good service on all lines")
    }

    @Test
    fun everyLineClosed() {
        val lines = JSONObject(URL(LocalServer.server.baseUrl() + "v4/LineStatus").readText()).getJSONArray("lines")
        val closed = (0 until lines.length()).joinToString(",") { """"${lines.getJSONObject(it).getString("id")}":{"status":"Service Closed"}""" }
        changeState("""{"lines":{$closed}}""")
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
}
