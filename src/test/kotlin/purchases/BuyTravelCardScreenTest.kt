/*
 * Walks the travelcard purchase from ticket type to checkout on the local server through Compose
 * semantics, with a classic CalendarView for the start date. Each step awaits the text or calendar
 * it needs before tapping, since options arrive from the server and sheets open and close later.
 * Started activities come from the shadow's queue. peekNextStartedActivity looks without removing;
 * nextStartedActivity removes. Each assertNull therefore checks that nothing further was started.
 * calendarIn finds the calendar in the view tree, and pickDay fires its date-change listener
 * directly.
 */
package purchases

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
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
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.payments.checkout.model.CheckoutBundle
import uk.gov.valbelix.tflgo.payments.checkout.ui.CheckoutActivity
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardBundle
import uk.gov.valbelix.tflgo.payments.travelcard.ui.BuyTravelCardActivity
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardEnabledType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

/**
 * Buying a travelcard on the local server, as the card detail screen opens it: the ticket types
 * come from the server, then a seven day Travelcard, zones 1 to 3 from the zone sheet and
 * tomorrow's start date open checkout with the server's product and price; another day picked
 * after that opens nothing until Continue opens checkout once more.
 */
@RunWith(RobolectricTestRunner::class)
class BuyTravelCardScreenTest {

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
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Counts matching nodes so the awaits can require zero, one or two exact-text matches.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun typeDurationZonesAndStartDateOpenCheckout() {
        val application: Context = ApplicationProvider.getApplicationContext()
        val card = MiteVia(
            number = "012345678901",
            name = "Oyster",
            balanceInPence = 1000,
            autoTopUp = false,
            autoTopUpAmount = 0,
            lastBalanceTxnTime = "",
            cardEnabledType = CardEnabledType(true, "Desfire")
        )
        // The bundle goes in under EXTRA_BUY_TRAVEL_CARD_DETAILS as a BuyNewTravelCard with an
        // empty list.
        val activity = Robolectric.buildActivity(
            BuyTravelCardActivity::class.java,
            Intent(application, BuyTravelCardActivity::class.java)
                .putExtra("EXTRA_BUY_TRAVEL_CARD_DETAILS", BuyTravelCardBundle.BuyNewTravelCard(card, emptyList()))
        ).setup().get()

        // Both ticket types showing once marks the server's list as loaded before any tap.
        compose.await { shown("Travelcard") == 1 && shown("Bus only") == 1 }
        compose.onNodeWithText("Travelcard").performClick()
        compose.await { shown("7 Day") == 1 }
        compose.onNodeWithText("7 Day").performClick()

        // each zone comes from the zone sheet, which closes on the pick
        compose.await { shown("Not selected") == 2 }
        compose.onNodeWithContentDescription("The zone your journey starts in").performClick()
        compose.await { shown("Zones 1") == 1 }
        compose.onNodeWithText("Zones 1").performClick()
        // Once Zones 2 is gone the sheet has closed, as it is listed only inside the sheet.
        compose.await { shown("Zones 2") == 0 }
        compose.onNodeWithContentDescription("The zone your journey ends in").performClick()
        compose.await { shown("Zones 3") == 1 }
        compose.onNodeWithText("Zones 3").performClick()
        // After the second pick, Zones 3 stays once as the chosen end zone while the sheet's other
        // options are gone.
        compose.await { shown("Zones 2") == 0 && shown("Zones 3") == 1 }
        compose.onNodeWithText("Continue").performScrollTo().performClick()

        // the start date is picked on the calendar, tomorrow
        compose.await { shown("Start date") > 0 }
        // The calendar is a classic View, so it is found by walking the activity's view tree
        // rather than through Compose matchers.
        compose.onNodeWithContentDescription("Choose a date").performClick()
        compose.await { calendarIn(activity.window.decorView) != null }
        // Computed from the device clock at run time. At a month's end, add rolls over: day 31
        // plus 1 becomes day 1 of the next month.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        pickDay(calendarIn(activity.window.decorView)!!, tomorrow)
        // The calendar leaving the tree shows the pick was taken and its picker closed.
        compose.await { calendarIn(activity.window.decorView) == null }
        compose.onNodeWithText("Continue").performScrollTo().performClick()

        // peek waits without taking the intent off the queue; the next line takes it.
        compose.await { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CheckoutActivity::class.java.name, next.component?.className)
        @Suppress("DEPRECATION")
        val order = next.getSerializableExtra("EXTRA_CHECKOUT_INITIATE_DETAILS") as CheckoutBundle.BuyTravelCard
        // The product name and 47.0 come from the server's answer for the chosen type, duration
        // and zones, not from text typed on screen.
        assertEquals("7 Day Travelcard Zones 1-3", order.name)
        assertEquals(47.0, order.amount, 0.001)

        // Back from checkout, another day is picked: the screen redraws but opens nothing.
        val dayAfter = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        // With a date set, the date field is found by a content description containing Starts.
        compose.onNodeWithContentDescription("Starts", substring = true).performClick()
        compose.await { calendarIn(activity.window.decorView) != null }
        pickDay(calendarIn(activity.window.decorView)!!, dayAfter)
        compose.await { calendarIn(activity.window.decorView) == null }
        // waitForIdle lets any recomposition caused by the new date finish, so anything it started
        // would already be queued before the check.
        compose.waitForIdle()
        assertNull(shadowOf(activity).nextStartedActivity)

        // Continue opens checkout once more.
        compose.onNodeWithText("Continue").performScrollTo().performClick()
        compose.await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CheckoutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        compose.waitForIdle()
        // A second null shows that Continue started checkout exactly once.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Depth-first search returning the first CalendarView, or null when there is none.
     * firstNotNullOfOrNull stops at the first child subtree that holds one.
     */
    private fun calendarIn(view: View): CalendarView? = when (view) {
        is CalendarView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { calendarIn(view.getChildAt(it)) }
        else -> null
    }

    /** What a tap on a day of the calendar does: its date-change listener gets that day. */
    private fun pickDay(calendar: CalendarView, day: Calendar) {
        // The listener lives on the calendar's private delegate, which is read by reflection.
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(calendar)
        var type: Class<*>? = delegate.javaClass
        // Walks up the delegate's class chain until a class declares the listener field, because
        // getDeclaredField sees only that exact class's fields. If no class does, type ends as
        // null and the !! below throws.
        while (type != null && type.declaredFields.none { it.name == "mOnDateChangeListener" }) type = type.superclass
        val listener = type!!.getDeclaredField("mOnDateChangeListener").apply { isAccessible = true }
            .get(delegate) as CalendarView.OnDateChangeListener
        // Calendar.MONTH is zero-based, as onSelectedDayChange takes it, so it is passed
        // unchanged.
        listener.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
    }
}
