package stations

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zenlatec.StopListAdapter
import bottomsheet.ActivityNavigator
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.AccessibilityBoardingMethod
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.PlatformAccessibility
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.StreetAccess
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.view.ui.caldefen.frequent.FrequentServiceCaldeFenActivity
import uk.gov.valbelix.tflgo.view.ui.caldefen.infrequent.InfrequentServiceCaldeFenActivity
import java.util.Date

/**
 * The service diagram of a train, as a tap on an arrival of the platform arrivals screen opens it
 * (ActivityNavigator.startServiceCaldeFen): the stops of the train come from the local server's
 * route/{lineId}/all sequence, cut from the station to the train's destination.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceDiagramTest {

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

    private fun platform(naptanId: String, lineId: String, number: String) = Platform(
        naptanId = naptanId,
        lineId = lineId,
        direction = null,
        number = number,
        name = "Platform $number",
        accessibility = PlatformAccessibility(
            vehicleAccess = false,
            obdeVioAccess = ObdeVioAccess.Unavailable,
            boardingMethod = AccessibilityBoardingMethod.Unavailable,
            hasObdeVioInfo = true,
            streetAccess = StreetAccess.NoObdeVioAccess,
            hasInterchangeViaStreet = false,
            liftsToStreet = null,
            gap = "",
            step = "",
            additionalAccessInfo = null,
            liftNotes = emptyList(),
            entranceName = null,
        ),
        groupName = null,
        platformNaptanId = null,
    )

    private fun arrival(stop: String, destination: String, destinationName: String, platform: String) = Arrival(
        destinationName, destination, false, Date(System.currentTimeMillis() + 120_000), null, null,
        null, stop, "trip-1", destinationName, platform, null,
    )

    /** Starts the diagram through the app's navigator and returns the activity it opens. */
    private fun open(platform: Platform, line: StopPointLine, arrival: Arrival, stopName: String, frequent: Boolean): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startServiceCaldeFen(host, platform, line, arrival, stopName, arrival.destinationName!!, frequent, false, null)
        val intent: Intent = shadowOf(host).nextStartedActivity
        val type = if (frequent) FrequentServiceCaldeFenActivity::class.java else InfrequentServiceCaldeFenActivity::class.java
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Waits until the stop list holds more than the two stops it shows before the sequence loads. */
    private fun stopsOf(activity: Activity): List<String?> {
        val adapter = activity.findViewById<RecyclerView>(app.res.ResourceIds.resIdLowerW5).adapter as StopListAdapter
        await { adapter.stops.size > 2 }
        return adapter.stops.map { it.id }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
    }

    // Central line eastbound from Oxford Circus to Bank: Bond Street before, the stations to Bank after.
    @Test
    fun frequentServiceShowsTheTrainsStops() {
        val platform = platform("940GZZLUOXC", "central", "3")
        val line = StopPointLine("central", true, listOf(platform))
        val activity = open(platform, line, arrival("940GZZLUOXC", "940GZZLUBNK", "Bank", "3"), "Oxford Circus", true)
        val stops = stopsOf(activity)
        assertEquals("940GZZLUBND", stops.first())
        assertEquals("940GZZLUBNK", stops.last { it != null })
        assertEquals(true, stops.contains("940GZZLUOXC"))
    }

    // Thameslink (a scheduled service) southbound from King's Cross to London Bridge.
    @Test
    fun infrequentServiceShowsTheTrainsStops() {
        val platform = platform("940GZZLUKSX", "thameslink", "1")
        val line = StopPointLine("thameslink", false, listOf(platform))
        val activity = open(platform, line, arrival("940GZZLUKSX", "940GZZLULNB", "London Bridge", "1"), "King's Cross", false)
        val stops = stopsOf(activity)
        assertEquals("940GZZLUKSX", stops.first())
        assertEquals(true, stops.contains("940GZZLULNB"))
    }

    // District eastbound from Embankment on a small phone: the user scrolls the stops to the
    // station's row. No two texts on screen lie on each other, and the row's texts lie in the window.
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun stationRowReadsOnASmallScreen() {
        // Platform 5 is the District line's eastbound platform in the local server's data set.
        val platform = platform("940GZZLUEMB", "district", "5")
        val line = StopPointLine("district", true, listOf(platform))
        val activity = open(platform, line, arrival("940GZZLUEMB", "940GZZLUWPL", "Whitechapel", "5"), "Embankment", true)
        stopsOf(activity)
        val arrivals = activity.findViewById<RecyclerView>(app.res.ResourceIds.resIdLowerE3).adapter!!
        await { arrivals.itemCount > 0 }
        val row = activity.findViewById<View>(R.id.stopName).parent as View
        activity.findViewById<NestedScrollView>(app.res.ResourceIds.resIdLowerH3).let { it.scrollBy(0, top(row) - top(it)) }
        ShadowLooper.idleMainLooper()

        val shown = texts(activity.window.decorView).mapNotNull { text -> Rect().takeIf { text.getGlobalVisibleRect(it) }?.let { text to it } }
        for ((a, aRect) in shown) for ((b, bRect) in shown) {
            assertFalse("'${a.text}' lies on '${b.text}'", a !== b && Rect.intersects(aRect, bRect))
        }
        for (id in listOf(R.id.stopName, R.id.singleDetailsOwnerText, R.id.singleDetailsPlatformText)) {
            val text = activity.findViewById<TextView>(id)
            val rect = Rect()
            assertTrue("'${text.text}' lies outside the window", text.getGlobalVisibleRect(rect) && rect.width() == text.width && rect.height() == text.height)
        }
    }

    // No train due on the frequent service: the arrivals list keeps just its footer.
    @Test
    fun frequentServiceWithNoArrivalsShowsTheFooter() {
        val arrivals = app.arrivals.FrequentServiceArrivalsAdapter(object : arrivalviews.ArrivalViewHolder.ArrivalListener {
            override fun onArrivalSelected(arrival: Arrival) {}
        }, false)
        arrivals.setArrivals(emptyList())
        assertEquals(1, arrivals.itemCount)
    }

    // Offline the scheduled service's diagram turns its departures adapter's loading flag off: a
    // tap on a departure card does not pick it.
    @Test
    fun offlineDepartureCardIsNotPicked() {
        val picked = mutableListOf<Arrival>()
        val arrivals = app.arrivals.InfrequentServiceArrivalsAdapter(object : app.arrivalcards.ArrivalViewHolder.ArrivalListener {
            override fun onArrivalClick(arrival: Arrival) { picked += arrival }
        }, false)
        arrivals.setLoading(false)
        arrivals.submitArrivals(listOf(arrival("940GZZLUKSX", "940GZZLULNB", "London Bridge", "1")))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = arrivals }
        host.setContentView(list)
        ShadowLooper.idleMainLooper()
        val card = list.getChildAt(0)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, action, card.width / 2f, card.height / 2f, 0))
        }
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Arrival>(), picked)
    }

    private fun top(view: View): Int = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /** The texts that show something. */
    private fun texts(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view).filter { it.text.isNotEmpty() }
        view is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }
}
