package cards

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation.ResourceIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.payments.contactless.model.CorrectionType
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDisplayItem
import uk.gov.valbelix.tflgo.payments.history.ui.JourneyDetailsModalFragment
import uk.gov.valbelix.tflgo.payments.history.ui.OysterFullHistoryActivity
import uk.gov.valbelix.tflgo.payments.checkout.model.CheckoutBundle
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.ApplyForARefundActivity
import uk.gov.valbelix.tflgo.payments.oyster.ui.MiteViaDetailActivity
import uk.gov.valbelix.tflgo.payments.oyster.viewmodel.OysterDetailViewModel
import uk.gov.valbelix.tflgo.payments.travelcard.ui.BuyTravelCardActivity
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.history.model.TapJourneyType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.TravelCardDetail

/**
 * An Oyster card opened from the cards list: its balance and its recent journeys from the local
 * server, a journey's details sheet, its full history by day, a travelcard's expiry and renewal,
 * and the refund an incomplete journey offers.
 */
@RunWith(RobolectricTestRunner::class)
class MiteViaDetailScreenTest {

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

    /**
     * Waits for [text] as long as the screen says it is loading, up to ten minutes: the full history
     * asks for each day since the card's last balance change, so its load grows with the date.
     */
    private fun retryingWaitForText(text: String, attempts: Int = 60) {
        repeat(attempts - 1) {
            try {
                return compose.waitForText(text)
            } catch (e: AssertionError) {
                // Still loading: wait again. Loaded without the text: it is not coming.
                if (compose.onAllNodes(hasText(context.getString(ResourceIds.loadingHistory))).fetchSemanticsNodes().isEmpty()) throw e
            }
        }
        compose.waitForText(text)
    }

    /** Opens the Weekend card from the cards list, as a tap on its row does. */
    private fun openWeekendCard(): ActivityScenario<MiteViaDetailActivity> = openCard("Weekend card")

    private fun openCard(name: String): ActivityScenario<MiteViaDetailActivity> {
        SignedIn.signIn()
        val screen = Robolectric.buildActivity(
            CardsActivity::class.java,
            Intent(context, CardsActivity::class.java)
        ).setup()
        cardsScreen = screen
        val cards = screen.get()
        val list = cards.findViewById<RecyclerView>(R.id.cardsRv)
        SignedIn.idleUntil { list.rowWithText(name) != null }
        list.rowWithText(name)!!.performClick()
        val detail = shadowOf(cards).nextStartedActivityForResult.intent
        assertEquals(MiteViaDetailActivity::class.java.name, detail.component?.className)
        return ActivityScenario.launch(detail)
    }

    @Test
    fun cardShowsBalanceJourneysAndJourneySheet() {
        val scenario = openWeekendCard()
        compose.waitForText("£8.40")
        // The system reports the default network to the screen's connectivity callback as it
        // registers; Robolectric does not, so it is reported here: the offline header goes.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // The journeys of the day of the last balance change: Oxford Circus to Bank, shown by its
        // destination.
        compose.waitForText("Bank")
        SignedIn.idleUntil {
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodes(hasText(context.getString(R.string.offline_header_text))).fetchSemanticsNodes().isEmpty()
        }
        compose.scrollToAndClick(compose.onAllNodes(hasText("Bank")).onFirst())
        scenario.onActivity { activity ->
            SignedIn.idleUntil {
                compose.mainClock.advanceTimeByFrame()
                activity.supportFragmentManager.fragments.any { it is JourneyDetailsModalFragment }
            }
        }
        scenario.close()
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fullHistoryShowsTheJourneysByDay() {
        val scenario = openWeekendCard()
        compose.waitForText("Bank")
        compose.scrollToAndClick(compose.onAllNodesWithContentDescription(context.getString(ResourceIds.viewFullHistory)).onFirst())
        lateinit var history: Intent
        scenario.onActivity { activity ->
            SignedIn.idleUntil { compose.mainClock.advanceTimeByFrame(); shadowOf(activity).peekNextStartedActivity() != null }
            history = shadowOf(activity).nextStartedActivity
        }
        assertEquals(OysterFullHistoryActivity::class.java.name, history.component?.className)
        scenario.close()

        val full = ActivityScenario.launch<OysterFullHistoryActivity>(history)
        // Every day from the last balance change on: the Travelcard journey the day after it too.
        // One request a day from the last balance change to today: the load takes a while.
        retryingWaitForText("Waterloo")
        compose.waitForText("5 May", substring = true)
        compose.waitForText("4 May", substring = true)
        compose.waitForText("Bank")
        // A day's header, collapsed: its date and its total in pounds read on it.
        val total = compose.onAllNodes(hasText(" spent", substring = true)).onFirst()
        val date = compose.onAllNodes(hasText("5 May", substring = true)).onFirst()
        assertTrue(total.fetchSemanticsNode().config[SemanticsProperties.Text].joinToString().matches(Regex("£\\d+\\.\\d{2} spent")))
        for (node in listOf(date, total)) {
            compose.mainClock.autoAdvance = true
            val box = node.performScrollTo().fetchSemanticsNode().boundsInWindow
            lateinit var window: Bitmap
            full.onActivity { window = Bitmap.createBitmap(it.window.decorView.width, it.window.decorView.height, Bitmap.Config.ARGB_8888).apply { it.window.decorView.draw(Canvas(this)) } }
            val pixels = (box.top.toInt() until box.bottom.toInt()).flatMap { y -> (box.left.toInt() until box.right.toInt()).map { x -> window.getPixel(x, y) } }
            val background = pixels.groupingBy { it }.eachCount().maxBy { it.value }.key
            val contrast = pixels.maxOf { ColorUtils.calculateContrast(it, background) }
            assertTrue("${node.fetchSemanticsNode().config[SemanticsProperties.Text]} reads at $contrast", contrast >= 4.5)
        }
        full.close()
    }

    @Test
    fun travelcardShowsItsExpiryAndRenewsFromTheCard() {
        val scenario = openWeekendCard()
        // The data's seven day Travelcard ends in two days: within its renewal window.
        compose.waitForText("Expires in 2 days")
        compose.mainClock.autoAdvance = true
        compose.onNodeWithText("Expires in 2 days").performScrollTo()
        // The renew icon is the one clickable on the expiry line, after its text.
        val expiry = compose.onNodeWithText("Expires in 2 days").fetchSemanticsNode().boundsInRoot
        val icon = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .first { it.boundsInRoot.center.y in expiry.top..expiry.bottom && it.boundsInRoot.left >= expiry.right }
        compose.onNode(SemanticsMatcher("renew icon") { it.id == icon.id }).performClick()
        lateinit var renew: Intent
        scenario.onActivity { activity ->
            SignedIn.idleUntil { compose.mainClock.advanceTimeByFrame(); shadowOf(activity).peekNextStartedActivity() != null }
            renew = shadowOf(activity).nextStartedActivity
        }
        assertEquals(BuyTravelCardActivity::class.java.name, renew.component?.className)
        scenario.close()

        // The renewal starts where the travelcard ends and is priced by the server.
        val buy = ActivityScenario.launch<BuyTravelCardActivity>(renew)
        compose.waitForText("Continue")
        compose.scrollToAndClick(compose.onNodeWithText("Continue"))
        lateinit var checkout: Intent
        buy.onActivity { activity ->
            SignedIn.idleUntil {
                compose.mainClock.advanceTimeByFrame()
                shadowOf(activity).peekNextStartedActivity()?.component?.className == CheckoutActivity::class.java.name
            }
            checkout = shadowOf(activity).nextStartedActivity
        }
        @Suppress("DEPRECATION")
        val order = checkout.getSerializableExtra("EXTRA_CHECKOUT_INITIATE_DETAILS") as CheckoutBundle.BuyTravelCard
        assertEquals("7 Day Travelcard Zones 1-2", order.name)
        buy.close()
    }

    @Test
    fun incompleteJourneyOffersARefund() {
        val scenario = openCard("Work card")
        // The journey from Victoria at 18:10 has no touch out.
        compose.waitForText("18:10")
        compose.scrollToAndClick(compose.onAllNodes(hasText("18:10")).onFirst())
        val refund = context.getString(ResourceIds.refundButtonTitle)
        compose.waitForText(refund)
        compose.scrollToAndClick(compose.onNodeWithText(refund))
        scenario.onActivity { activity ->
            SignedIn.idleUntil { compose.mainClock.advanceTimeByFrame(); shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(ApplyForARefundActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
        scenario.close()
    }

    @Test
    fun refundStillOpensAfterARotation() {
        val scenario = openCard("Work card")
        compose.waitForText("18:10")
        compose.scrollToAndClick(compose.onAllNodes(hasText("18:10")).onFirst())
        val refund = context.getString(ResourceIds.refundButtonTitle)
        compose.waitForText(refund)
        // A rotation builds the screen and its details sheet again.
        scenario.recreate()
        compose.waitForText(refund)
        compose.scrollToAndClick(compose.onNodeWithText(refund))
        scenario.onActivity { activity ->
            // The screen's own relaunch is recorded first.
            SignedIn.idleUntil {
                compose.mainClock.advanceTimeByFrame()
                shadowOf(activity).nextStartedActivity?.component?.className == ApplyForARefundActivity::class.java.name
            }
        }
        scenario.close()
    }

    @Test
    fun journeysFromALaterLoadReplaceTheEmptyHistory() {
        val scenario = openWeekendCard()
        compose.waitForText("Bank")
        scenario.onActivity { activity ->
            @Suppress("DEPRECATION")
            val card = activity.intent.getSerializableExtra("EXTRA_CARD") as MiteVia
            val model = ViewModelProvider(activity)[OysterDetailViewModel::class.java]
            // The day before, with no journeys, then the card's own day again.
            model.loadHistory(MiteVia(card.number, card.cardName, card.balanceInPence, false, 0,
                card.lastBalanceTxnTime.replace("05-04", "05-03"), card.cardEnabledType))
            compose.waitForText(context.getString(R.string.journey_history_empty))
            model.loadHistory(card)
        }
        compose.waitForText("Bank")
        scenario.close()
    }

    @Test
    fun topUpWithNoStationsKeepsItsOwnHeading() {
        val topUp = JourneyDetails(
            JourneyType.AddPAYG, TapJourneyType.NotRecognised, TapJourneyType.NotRecognised, null,
            null, null, "", "", "", "", "10.00", CorrectionType.None.ordinal, true, ""
        )
        val heading = topUp.heading() as JourneyDisplayItem.StringResource
        assertEquals(ResourceIds.journey_heading_add_payg, heading.stringResource)
        assertFalse(topUp.isDestinationUnknown())
    }

    @Test
    fun travelcardThatEndedHoursAgoIsNotAboutToExpire() {
        val format = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.UK)
        val ended = format.format(Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3)))
        val travelcard = TravelCardDetail("7 Day Travelcard", ended, ended, "7 Day", "1", "2", "Travelcard")
        assertFalse(travelcard.isToBeExpired)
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
