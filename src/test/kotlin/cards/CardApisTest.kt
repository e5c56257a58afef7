package cards

import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer

/**
 * The local server's card endpoints: adding an Oyster card checks the security answer and the
 * last journey against the data set, refuses a malformed card number, and the card then shows on
 * the account under the name it was given.
 */
class CardApisTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun call(method: String, path: String, number: String?, body: String? = null): Pair<Int, String> {
        val conn = URL(server.baseUrl().trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        if (number != null) conn.setRequestProperty("MiteViaNumber", number)
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = conn.responseCode
        val text = (if (code < 400) conn.inputStream else conn.errorStream)?.bufferedReader()?.readText() ?: ""
        return code to text
    }

    @Test
    fun invalidCardNumberIsRefused() {
        val (code, body) = call("GET", "cards/oyster/registrationstatus", "1234")
        assertEquals(400, code)
        assertTrue(body.contains("\"Code\":1008"))
    }

    @Test
    fun wrongSecurityAnswerIsRefusedAndRightOneAddsTheCard() {
        val (wrong, wrongBody) = call("POST", "cards/oyster", "098765432109",
            """{"Password":"paris","SecurityQuestionId":1,"CardName":"Spare"}""")
        assertEquals(400, wrong)
        assertTrue(wrongBody.contains("\"Code\":7004"))
        assertFalse(call("GET", "cards/oyster", null).second.contains("098765432109"))

        val (right, _) = call("POST", "cards/oyster", "098765432109",
            """{"Password":"London","SecurityQuestionId":1,"CardName":"Spare"}""")
        assertEquals(200, right)
        val cards = call("GET", "cards/oyster", null).second
        assertTrue(cards.contains("098765432109"))
        assertTrue(cards.contains("\"Spare\""))
    }

    @Test
    fun lastJourneyIsCheckedAndAttemptsRunOut() {
        repeat(3) {
            val (code, body) = call("POST", "cards/oyster", "098765432109",
                """{"JourneyType":"Tube","JourneyName":"Bank"}""")
            assertEquals(400, code)
            assertTrue(body.contains("\"Code\":7006"))
        }
        val (code, body) = call("POST", "cards/oyster", "098765432109",
            """{"JourneyType":"Tube","JourneyName":"Camden Town"}""")
        assertEquals(400, code)
        assertTrue(body.contains("\"Code\":7008"))
    }

    @Test
    fun renameChangesTheCardOnTheAccount() {
        val (code, _) = call("PUT", "cards/oyster", "012345678901", """{"CardName":"Commute"}""")
        assertEquals(200, code)
        assertTrue(call("GET", "cards/oyster", null).second.contains("\"Commute\""))
    }
}
