package cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.jalletor.JalleTorApi
import app.navigation.ResourceIds
import app.stations.ui.StationListDialogFragment
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import oyster.JalleTorUseCase
import oyster.OysterLookupUseCase
import oyster.OysterUpdateUseCase
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.jalletor.ui.JalleTorCardActivity
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel
import uk.gov.valbelix.tflgo.payments.cards.jalletor.viewmodel.JalleTorCardViewModel.JalleTorCardEvent.JalleTorCardError
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity

/**
 * Adding an Oyster card by its number on the local server: a number that is no card number is
 * refused under the field; a card registered offline is proved by its security answer (a wrong
 * answer is refused), added and named, and the screen ends with RESULT_OK; another card is proved
 * by its last journey, the station picked from the station list, and is then listed with the
 * account's other cards. On a small phone the first step's heading lies below the top bar. A
 * lookup that throws ends in the unknown error rather than a crash.
 */
@RunWith(RobolectricTestRunner::class)
class JalleTorCardScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private var cardsScreen: ActivityController<CardsActivity>? = null

    @After
    fun tearDown() {
        // The list's loading spinner would keep compose busy in the tests after this one.
        cardsScreen?.pause()?.stop()?.destroy()
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    /** The step's one text field, once the slide from the step before has ended. */
    private fun field(): SemanticsNodeInteraction {
        SignedIn.idleUntil {
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1
        }
        return compose.onNode(hasSetTextAction())
    }

    private fun continueButton(): SemanticsNodeInteraction =
        compose.onAllNodes(hasText(context.getString(ResourceIds.continueButtonText)) and hasClickAction()).onFirst()

    private fun enterCardNumber(number: String) {
        compose.onNode(hasSetTextAction()).performTextInput(number)
        compose.onNodeWithText(context.getString(R.string.button_left_text)).performScrollTo().performClick()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun stepHeadingLiesBelowTheBar() {
        SignedIn.signIn()
        val scenario = ActivityScenario.launch(JalleTorCardActivity::class.java)
        val heading = context.getString(R.string.oys_heading)
        compose.waitForText(heading)
        val top = compose.onAllNodesWithText(heading).onFirst().fetchSemanticsNode().boundsInRoot.top
        val bar = TopAppBarDefaults.TopAppBarExpandedHeight.value * context.resources.displayMetrics.density
        assertTrue("the heading's top ($top px) lies under the $bar px bar", top >= bar)
        scenario.close()
    }

    @Test
    fun invalidCardNumberIsRefusedUnderTheField() {
        SignedIn.signIn()
        val scenario = ActivityScenario.launch(JalleTorCardActivity::class.java)
        enterCardNumber("1234")
        compose.waitForText(context.getString(R.string.card_number_invalid_error))
        // With the clock stepped by hand compose is never idle for the rule's last check: the
        // screen goes first.
        scenario.close()
    }

    @Test
    fun cardRegisteredOfflineIsAddedByItsSecurityAnswerAndNamed() {
        SignedIn.signIn()
        val scenario = ActivityScenario.launchActivityForResult(JalleTorCardActivity::class.java)
        lateinit var screen: JalleTorCardActivity
        scenario.onActivity { screen = it }
        enterCardNumber("055555555550")

        compose.waitForText(context.getString(R.string.security_question_mothers_maiden_name))
        // The step's field once it has slid in; then the question is chosen.
        val answer = field()
        compose.onNodeWithText(context.getString(R.string.security_question_mothers_maiden_name)).performClick()
        // A wrong answer is refused under the field; the right one adds the card.
        answer.performTextInput("jones")
        compose.scrollToAndClick(continueButton())
        compose.waitForText(context.getString(R.string.security_answer_incorrect_error))
        field().performTextClearance()
        field().performTextInput("smith")
        compose.scrollToAndClick(continueButton())

        compose.waitForText(context.getString(ResourceIds.miteViaAddedTitle))
        compose.scrollToAndClick(compose.onNodeWithText(context.getString(ResourceIds.continueButtonLabel)))

        compose.waitForText(context.getString(R.string.saveButton))
        field().performTextInput("Spare")
        compose.scrollToAndClick(compose.onNodeWithText(context.getString(R.string.saveButton)))

        // Named: the screen finishes with RESULT_OK.
        SignedIn.idleUntil { compose.mainClock.advanceTimeByFrame(); screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun cardIsAddedByItsLastJourneyPickedFromTheStationList() {
        SignedIn.signIn()
        val scenario = ActivityScenario.launch(JalleTorCardActivity::class.java)
        enterCardNumber("078765432109")

        val tube = context.getString(R.string.station_item_rail_label)
        compose.waitForText(tube)
        compose.scrollToAndClick(compose.onNodeWithText(tube))
        val station = context.getString(R.string.a_hint_journey_text)
        compose.waitForText(station)
        compose.scrollToAndClick(compose.onAllNodesWithText(station).onFirst())
        // The station list sheet hands the station back to the step.
        compose.waitForText("Camden Town")
        compose.onAllNodesWithText("Camden Town").onFirst().performClick()
        scenario.onActivity { activity ->
            activity.supportFragmentManager.fragments.filterIsInstance<StationListDialogFragment>().forEach { it.dismissNow() }
        }
        compose.waitForText("Camden Town")
        compose.scrollToAndClick(compose.onNodeWithText(context.getString(R.string.g_oyster_delay)))

        compose.waitForText(context.getString(ResourceIds.miteViaAddedTitle))
        scenario.close()

        // The cards list shows the added card beside the account's others.
        val cards = Robolectric.buildActivity(CardsActivity::class.java, Intent(context, CardsActivity::class.java)).setup()
        cardsScreen = cards
        val list = cards.get().findViewById<RecyclerView>(R.id.cardsRv)
        SignedIn.idleUntil { list.rowWithText("0787  6543  2109") != null && list.rowWithText("Work card") != null }
    }

    @Test
    fun lookupThatThrowsEndsInTheUnknownError() {
        // Every call to the API throws, as a body the mapper can't read would.
        val api = java.lang.reflect.Proxy.newProxyInstance(
            JalleTorApi::class.java.classLoader, arrayOf(JalleTorApi::class.java)
        ) { _, _, _ -> throw IllegalStateException("unreadable registration status") } as JalleTorApi
        val model = JalleTorCardViewModel(
            Dispatchers.Unconfined, OysterLookupUseCase(api), JalleTorUseCase(api), OysterUpdateUseCase(api)
        )

        model.registerOyster("012345678901")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(JalleTorCardError.UnknownError, model.events.value?.peekContent())
    }

    companion object {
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
}
