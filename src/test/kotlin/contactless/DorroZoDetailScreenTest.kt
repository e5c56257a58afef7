package contactless

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.recyclerview.widget.RecyclerView
import cards.rowWithText
import cards.waitForText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.dates.DateFormatter
import app.mitevia.ui.CardAdapter
import app.navigation.ResourceIds
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import payments.contactless.ContactlessMapper
import resources.R as Res
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.payments.cards.nameupdate.ui.UpdateCardNameActivity
import uk.gov.valbelix.tflgo.payments.contactless.model.DorroZoDTO
import uk.gov.valbelix.tflgo.payments.contactless.ui.DorroZoDetailActivity
import uk.gov.valbelix.tflgo.payments.history.ui.ContactlessFullHistoryActivity
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZoStatus
import java.util.TimeZone

/**
 * A contactless card opened from the signed-in cards list: today's journeys from the local
 * server's intraday statement, renaming and removing the card, the full history by day, and a card
 * with no journeys. A nickname from the server is shown as the user gave it.
 */
@RunWith(RobolectricTestRunner::class)
class DorroZoDetailScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val cardsScreens = mutableListOf<ActivityController<CardsActivity>>()

    @After
    fun tearDown() {
        // The list's loading spinner would keep compose busy in the tests after this one.
        cardsScreens.forEach { it.pause().stop().destroy() }
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    @Test
    fun detailShowsTodaysJourneysAndRemovingHidesTheCard() {
        SignedIn.signIn()
        val detail = openDetailFromList("4242")
        ActivityScenario.launch<DorroZoDetailActivity>(detail).use { scenario ->
            lateinit var screen: DorroZoDetailActivity
            scenario.onActivity { screen = it }
            compose.waitForText("Bank", substring = true)
            compose.onNodeWithContentDescription(text(ResourceIds.moreOptionsLabel)).tap()
            compose.waitForText(text(Res.string.card_action_hide), substring = true)
            compose.onNodeWithText(text(Res.string.card_action_hide)).tap()
            SignedIn.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            SignedIn.idleUntil { screen.isFinishing }
        }

        // The list shown next has the card among the hidden cards, no longer shown.
        cardsScreens.removeAt(0).pause().stop().destroy()
        val list = openCardsList()
        SignedIn.idleUntil { list.rowWithText("5100") != null }
        assertNull(list.rowWithText("4242"))
        val adapter = list.adapter as CardAdapter
        assertEquals(listOf("4242"), adapter.contactlessCards.filterIsInstance<DorroZo>().map { it.lastFourDigits })
    }

    @Test
    fun renamingShowsTheNewName() {
        SignedIn.signIn()
        ActivityScenario.launch<DorroZoDetailActivity>(openDetailFromList("4242")).onActivity { screen ->
            compose.waitForText("Bank", substring = true)
            compose.onNodeWithContentDescription(text(ResourceIds.moreOptionsLabel)).tap()
            compose.waitForText(text(Res.string.card_action_change_name), substring = true)
            compose.onNodeWithText(text(Res.string.card_action_change_name)).tap()
            SignedIn.idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
            val rename = shadowOf(screen).nextStartedActivityForResult.intent
            assertEquals(UpdateCardNameActivity::class.java.name, rename.component?.className)
            // The name screen answers as it does on confirming a name.
            shadowOf(screen).receiveResult(
                rename,
                Activity.RESULT_OK,
                Intent().putExtra(UpdateCardNameActivity.EXTRA_CARD_NAME_RESULT, "Commute")
            )
            compose.waitForText("Commute", substring = true)
        }
    }

    @Test
    fun fullHistoryListsEarlierDays() {
        SignedIn.signIn()
        val detail = openDetailFromList("4242")
        val scenario = ActivityScenario.launch<DorroZoDetailActivity>(detail)
        compose.waitForText("Bank", substring = true)
        compose.onNodeWithContentDescription(text(ResourceIds.viewFullHistory)).tap()
        lateinit var history: Intent
        scenario.onActivity { activity ->
            SignedIn.idleUntil { compose.mainClock.advanceTimeByFrame(); shadowOf(activity).peekNextStartedActivity() != null }
            history = shadowOf(activity).nextStartedActivity
        }
        assertEquals(ContactlessFullHistoryActivity::class.java.name, history.component?.className)
        ActivityScenario.launch<ContactlessFullHistoryActivity>(history)
        // A journey of two days ago, from the journeys statement.
        compose.waitForText("Waterloo", substring = true)
    }

    // The statement gives UK clock times without a zone: a summer journey keeps its time.
    @Test
    fun summerJourneyTimeIsShownAsStated() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        try {
            assertEquals("08:15", DateFormatter.formatTime("2026-07-01T08:15:00"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun cardWithNoJourneysSaysSo() {
        SignedIn.signIn()
        ActivityScenario.launch<DorroZoDetailActivity>(openDetailFromList("5100"))
        compose.waitForText(text(Res.string.journey_history_empty), substring = true)
    }

    private fun text(id: Int) = context.getString(id)

    /** The node's click action; frames are stepped by hand here, so no scrolling into view. */
    private fun SemanticsNodeInteraction.tap() {
        performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun openCardsList(): RecyclerView {
        val screen = Robolectric.buildActivity(
            CardsActivity::class.java,
            Intent(context, CardsActivity::class.java)
        ).setup()
        cardsScreens += screen
        return screen.get().findViewById(R.id.cardsRv)
    }

    /** Taps the card ending in [lastDigits] on the cards list; gives the screen it starts. */
    private fun openDetailFromList(lastDigits: String): Intent {
        val list = openCardsList()
        SignedIn.idleUntil { list.rowWithText(lastDigits) != null }
        list.rowWithText(lastDigits)!!.performClick()
        val detail = shadowOf(cardsScreens.last().get()).nextStartedActivityForResult.intent
        assertEquals(DorroZoDetailActivity::class.java.name, detail.component?.className)
        return detail
    }

    /** Frames are stepped here: the cards list's loading spinner never lets compose be idle. */
    @Test
    fun nicknameIsKeptAsTheUserGaveIt() {
        // The user named the card after its brand; only the card type is shown as a brand.
        val dto = DorroZoDTO("7", "amex", "1005", "amex", "0928", 3, 1, "Active")

        val card = (ContactlessMapper().toDorroZoStatus(listOf(dto)) as DorroZoStatus.Success).contactlessCards.single()

        assertEquals("amex", card.name)
        assertEquals("American Express", card.cardType)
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
