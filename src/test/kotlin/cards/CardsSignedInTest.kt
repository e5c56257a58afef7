package cards

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import app.mitevia.ui.CardAdapter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.list.ui.AddCardActionsDialogFragment
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity

/**
 * The cards screen of a signed-in customer, opened again from the map after signing in: the
 * Oyster cards on the account come from the local server; in edit mode a card is hidden under
 * the hidden cards; the add row offers the add-card actions; two cards screens can be open at once.
 */
@RunWith(RobolectricTestRunner::class)
class CardsSignedInTest {

    private var cardsScreen: ActivityController<CardsActivity>? = null
    private var secondScreen: ActivityController<CardsActivity>? = null

    @After
    fun tearDown() {
        // The list's loading spinner would keep compose busy in the tests after this one.
        cardsScreen?.pause()?.stop()?.destroy()
        secondScreen?.pause()?.stop()?.destroy()
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    @Test
    fun signedInListsCardsEditsAndOffersAdding() {
        val map = SignedIn.signIn()
        // Back on the map, whose return leaves the session in place, the payments card opens the
        // cards again.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnRestart(map); callActivityOnStart(map); callActivityOnResume(map)
        }
        SignedIn.tapCard(map, 3) // the payments card
        // The list's loading spinner runs for ever: its frames run only as the clock advances.
        ShadowChoreographer.setPaused(true)
        val toCards = shadowOf(map).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(CardsActivity::class.java, toCards).setup()
        cardsScreen = screen
        val cards = screen.get()
        val list = cards.findViewById<RecyclerView>(R.id.cardsRv)
        try {
            SignedIn.idleUntil { list.rowWithText("Weekend card") != null }
        } catch (e: IllegalStateException) {
            throw AssertionError("cards=${(list.adapter as CardAdapter).oysterCards.map { it.name }} out=${cards.findViewById<View>(R.id.loggedOutContainer).visibility} rv=${list.visibility} h=${list.height} kids=${list.childCount} cid=${SignedIn.graph.userSessionManager.getUser()?.userDetails?.customerId}")
        }
        val adapter = list.adapter as CardAdapter
        val oysterRows = adapter.oysterCards.size

        cards.findViewById<View>(R.id.editBtn).findViewById<View>(R.id.button).performClick()
        SignedIn.idleUntil { adapter.isEditing }
        // Hiding the first card moves it under the hidden cards' header.
        list.rowWithText("Weekend card")
        val first = adapter.oysterCards[0]
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.leftIconEdit).performClick()
        SignedIn.idleUntil { adapter.contactlessCards.contains(first) }
        assertEquals(oysterRows - 1, adapter.oysterCards.size)
        // In edit mode the back button is "done".
        cards.findViewById<View>(R.id.backBtn).findViewById<View>(R.id.button).performClick()
        SignedIn.idleUntil { !adapter.isEditing }

        // The row after the shown cards adds a card.
        list.rowWithText("")
        list.findViewHolderForAdapterPosition(adapter.oysterCards.size)!!.itemView.performClick()
        SignedIn.idleUntil { cards.supportFragmentManager.fragments.any { it is AddCardActionsDialogFragment } }
        assertEquals(1, cards.supportFragmentManager.fragments.count { it is AddCardActionsDialogFragment })
    }

    @Test
    fun twoCardsScreensOpenAtOnce() {
        SignedIn.signIn()
        // The list's loading spinner runs for ever: its frames run only as the clock advances.
        ShadowChoreographer.setPaused(true)
        val intent = Intent(ApplicationProvider.getApplicationContext(), CardsActivity::class.java)
        cardsScreen = Robolectric.buildActivity(CardsActivity::class.java, intent).setup()
        // A second cards screen on top of the first, both observing the app's connectivity.
        val second = Robolectric.buildActivity(CardsActivity::class.java, intent).setup()
        secondScreen = second
        val list = second.get().findViewById<RecyclerView>(R.id.cardsRv)
        SignedIn.idleUntil { list.rowWithText("Weekend card") != null }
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

/** Lays the cards list out at a phone's size and gives the row whose text has [text], if any. */
internal fun RecyclerView.rowWithText(text: String): View? {
    measure(
        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, 1080, 4000)
    fun View.shows(): Boolean = (this is TextView && this.text.contains(text)) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows() })
    return (0 until childCount).map { getChildAt(it) }.firstOrNull { it.shows() }
}
