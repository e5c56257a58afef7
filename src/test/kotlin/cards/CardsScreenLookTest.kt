package cards

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.ColorUtils
import androidx.test.core.app.ApplicationProvider
import app.alerts.NotificationFragment
import app.core.ConnectivityLiveData
import app.mitevia.ui.CardAdapter
import app.notice.ConnectionMessageStore
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.signin.LocalSignInClient
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.Message
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.view.NotificationMessageView

/**
 * The cards screen of a signed-in customer as it looks on a small phone (Robolectric's 320 x 470
 * dp): a card row's name, number and balance lie apart, the sign-out button has its words, and the
 * prompts of the signed-out screen are not shown; with the local server stopped the offline
 * message shows; when the network goes, the offline banner's text reads on its card beside its
 * icon and close button, as do the other banners'; in edit mode every row shows its hide icon, drag
 * handle and whole card.
 */
@RunWith(RobolectricTestRunner::class)
class CardsScreenLookTest {

    private var cardsScreen: ActivityController<CardsActivity>? = null

    @After
    fun tearDown() {
        // The list's loading spinner would keep compose busy in the tests after this one.
        cardsScreen?.pause()?.stop()?.destroy()
        System.clearProperty("tflgo.signingSecret")
        LocalSignInClient.reset()
    }

    @Test
    fun signedInRowsReadApartAndSignedOutPromptsAreHidden() {
        SignedIn.signIn()
        // The list's loading spinner runs for ever: its frames run only as the clock advances.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(
            CardsActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), CardsActivity::class.java)
        ).setup()
        cardsScreen = screen
        val cards = screen.get()
        val list = cards.findViewById<RecyclerView>(R.id.cardsRv)
        val window = cards.window.decorView
        // The window is attached on its first frame.
        SignedIn.idleUntil { window.isAttachedToWindow }
        SignedIn.idleUntil { layOut(window); list.rowShowing("Weekend card") != null }
        // The customer's details load apart from the cards and bring the footer with the sign-out button.
        SignedIn.idleUntil { cards.findViewById<View>(R.id.footerLoggedIn).isShown }
        // The rows take their texts as the list lays them out: the next pass lays the texts out.
        SignedIn.idleUntil { layOut(window); !window.isLayoutRequested }

        val row = list.rowShowing("Weekend card")!!
        val texts = listOf(R.id.cardName, R.id.cardNumber, R.id.cardStatus).map { row.findViewById<TextView>(it) }
        assertEquals(listOf("Weekend card", "0612  3456  7890"), texts.take(2).map { it.text.toString() })
        val boxes = texts.map { it.boxInWindow() }
        boxes.forEach { assertFalse("a row text has no size: $boxes", it.isEmpty) }
        for (i in boxes.indices) for (j in i + 1 until boxes.size) {
            assertFalse("'${texts[i].text}' lies on '${texts[j].text}': $boxes", Rect.intersects(boxes[i], boxes[j]))
        }

        val signOut = cards.findViewById<TextView>(R.id.signOutBtn)
        assertTrue(signOut.isShown)
        assertEquals(cards.getString(R.string.signOutLabel), signOut.text.toString())
        // Only the signed-out prompts' containers are hidden by the code: their contents go with them.
        assertFalse(cards.findViewById<View>(R.id.loggedOutContent).isShown)
        assertFalse(cards.findViewById<View>(R.id.letsGoBtn).isShown)
        assertFalse(cards.findViewById<View>(R.id.signedOutContent).isShown)
        assertFalse(cards.findViewById<View>(R.id.signInBtn).isShown)
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun offlineMessageShowsWithTheServerStopped() {
        SignedIn.signIn()
        // The cards, once shown, are kept for when the phone is offline.
        val online = openCards().findViewById<RecyclerView>(R.id.cardsRv)
        SignedIn.idleUntil { online.rowWithText("Weekend card") != null }
        LocalServer.server.stop()
        try {
            val cards = openCards()
            val offline = cards.findViewById<View>(R.id.offlineView)
            SignedIn.idleUntil { offline.isShown }
            drawFrames(cards.window.decorView)

            val message = offline.findViewById<TextView>(R.id.offlineTitle)
            assertEquals(cards.getString(R.string.offline_header_text), message.text.toString())
            val window = Rect(0, 0, cards.window.decorView.width, cards.window.decorView.height)
            assertTrue("the offline message is not shown: ${message.boxInWindow()}",
                message.isShown && message.height > 0 && window.contains(message.boxInWindow()))
        } finally {
            // The next test classes and tests get a server again.
            LocalServer.start()
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun offlineBannerReadsBesideItsIconAndCloseButton() {
        // Signed out: the map that signing in opens would stay resumed under Robolectric and take
        // the message first.
        val cards = openCards()
        // The phone loses its default network while the screen is open.
        val manager = cards.getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        SignedIn.idleUntil { cards.supportFragmentManager.fragments.any { it is NotificationFragment && it.view != null } }
        val dialog = cards.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().first().requireDialog()
        val banner = dialog.findViewById<NotificationMessageView>(R.id.notification_view)
        // The banner flips in and settles over about two seconds.
        repeat(3) { drawFrames(cards.window.decorView) }
        assertEquals(cards.getString(R.string.offlineMessage), banner.binding.labelText.text.toString())

        // The other messages that share its colours and layout, bound in the same card.
        for (message in listOf(null, Message.linesClosedMessage, Message.nightModeMessage, Message.notificationSavedMessage)) {
            message?.let { banner.bindMessage(it); drawFrames(cards.window.decorView) }
            val screen = Bitmap.createBitmap(cards.resources.displayMetrics.widthPixels, cards.resources.displayMetrics.heightPixels, Bitmap.Config.ARGB_8888)
            cards.window.decorView.draw(Canvas(screen))
            dialog.window!!.decorView.draw(Canvas(screen))
            val label = banner.binding.labelText
            val parts = listOf(banner.binding.imageView, label, banner.binding.closeButton).map { it.boxInWindow() }
            val card = banner.binding.cardView.boxInWindow()
            assertTrue("icon, text and close are not one row in the card $card: $parts", parts.all { !it.isEmpty && card.contains(it) } &&
                parts[0].right <= parts[1].left && parts[1].right <= parts[2].left && Rect(0, 0, screen.width, screen.height).contains(card))
            // The background behind the text: the colour of most of the text's box as drawn.
            val box = parts[1]
            val behind = (box.left until box.right).flatMap { x -> (box.top until box.bottom).map { y -> screen.getPixel(x, y) } }
                .groupingBy { it }.eachCount().maxBy { it.value }.key
            val contrast = ColorUtils.calculateContrast(label.currentTextColor, behind)
            assertTrue("'${label.text}' reads at $contrast:1", contrast >= 4.5)
        }
        // It leaves when closed, and the screen's heading under it shows again.
        banner.binding.closeButton.performClick()
        drawFrames(cards.window.decorView)
        assertEquals(0f, banner.alpha)
    }

    /** The banner takes the queued messages first to last: they are kept in the order of their types. */
    @Test
    fun queuedMessagesComeInTheOrderOfTheirTypes() {
        val store = ConnectionMessageStore(ConnectivityLiveData(ApplicationProvider.getApplicationContext()))
        val added = listOf(Message.notificationSavedMessage, Message.linesClosedMessage, Message.nightModeMessage, Message("Alert", "Alert"), Message.offlineMessage)
        added.forEach(store::addMessage)
        assertEquals(added.reversed(), store.getMessages().toList())
    }

    @Test
    fun closedBannerLeavesTheNextMessageItsOwnTime() {
        val cards = openCards()
        val manager = cards.getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        SignedIn.idleUntil { cards.supportFragmentManager.fragments.any { it is NotificationFragment && it.view != null } }
        val banner = cards.supportFragmentManager.fragments.filterIsInstance<NotificationFragment>().first().requireDialog()
            .findViewById<NotificationMessageView>(R.id.notification_view)
        // A second message waits behind the offline one, which is closed once it has settled.
        cards.handleMessage(Message.nightModeMessage)
        repeat(3) { drawFrames(cards.window.decorView) }
        banner.binding.closeButton.performClick()
        // The next message comes in, and the time the closed one would have stayed passes.
        repeat(4) { drawFrames(cards.window.decorView) }
        assertEquals(cards.getString(R.string.nightModeMessage), banner.binding.labelText.text.toString())
        assertEquals(1f, banner.alpha)
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun editModeRowsShowTheirIconsAndWholeCards() {
        SignedIn.signIn()
        val cards = openCards()
        val list = cards.findViewById<RecyclerView>(R.id.cardsRv)
        SignedIn.idleUntil { list.rowShowing("Weekend card") != null }
        val edit = cards.findViewById<View>(R.id.editBtn).findViewById<View>(R.id.button)
        val done = cards.findViewById<View>(R.id.backBtn).findViewById<View>(R.id.button)
        // Edit, done and edit again, the rows' transitions drawn after each; the rows below the
        // screen's fold are not drawn.
        for (button in listOf(edit, done, edit)) {
            button.performClick()
            drawFrames(cards.window.decorView)
        }

        val adapter = list.adapter as CardAdapter
        assertTrue(adapter.isEditing)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.cardView) != null }
        assertEquals(adapter.oysterCards.size + adapter.contactlessCards.size, rows.size)
        for (row in rows) {
            val box = row.boxInWindow()
            for (part in listOf(R.id.leftIconEdit, R.id.cardView, R.id.rightIconEdit, R.id.cardStatus).map { row.findViewById<View>(it) }) {
                assertTrue("a part of the row ${row.findViewById<TextView>(R.id.cardName).text} is hidden or cut: " +
                    "${part.boxInWindow()} in $box", part.isShown && part.alpha > 0f && !part.boxInWindow().isEmpty && box.contains(part.boxInWindow()))
            }
        }
    }

    /** Opens the cards screen; the list's loading spinner runs only as the clock advances. */
    private fun openCards(): CardsActivity {
        cardsScreen?.pause()?.stop()?.destroy()
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(
            CardsActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), CardsActivity::class.java)
        ).setup()
        cardsScreen = screen
        SignedIn.idleUntil { screen.get().window.decorView.isAttachedToWindow }
        return screen.get()
    }

    /** Draws [window] over a second of frames as the clock advances, as a device does. */
    private fun drawFrames(window: View) {
        val metrics = window.resources.displayMetrics
        val canvas = Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888))
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            layOut(window)
            window.draw(canvas)
        }
    }

    /** Measures and lays out [view] at the screen's size, as a frame does. */
    private fun layOut(view: View) {
        val metrics = view.resources.displayMetrics
        view.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    private fun RecyclerView.rowShowing(text: String): View? {
        fun View.shows(): Boolean = (this is TextView && this.text.toString() == text) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows() })
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { it.shows() }
    }

    private fun View.boxInWindow(): Rect {
        val at = IntArray(2)
        getLocationInWindow(at)
        return Rect(at[0], at[1], at[0] + width, at[1] + height)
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
