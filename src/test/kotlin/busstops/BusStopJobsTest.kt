package busstops

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import app.arrivals.JourneySequenceAdapter
import android.content.Context
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.selvobex.adapter.StopFlexboxViewHolder
import app.ui.binding.ItemPreviousStopBinding
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopLine
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopType
import app.res.ResourceIds
import bottomsheet.ActivityNavigator
import busstops.BusScreens.await
import busstops.BusScreens.openBusStop
import busstops.BusScreens.recyclers
import busstops.BusScreens.rows
import busstops.BusScreens.stop
import busstops.BusScreens.texts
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
import org.robolectric.shadows.ShadowChoreographer
import res.LabelRes
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import androidx.lifecycle.ViewModelProvider
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopDisruptionsActivity
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopDisruptionsViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import uk.gov.valbelix.tflgo.view.ui.caldefen.bus.BusCaldeFenActivity
import java.time.Duration

/**
 * The bus stop screen on the local server: the route filter, the closed-stop banner and its
 * disruptions screen, the report e-mail, a stop that no bus leaves from, and the route diagram
 * of a tapped arrival.
 */
@RunWith(RobolectricTestRunner::class)
class BusStopJobsTest {

    /** Tottenham Court Road, stop YA: routes 73 and 24 both call there. */
    private val tottenhamCourtRoad =
        stop("490000235YA", "Tottenham Court Road Station", listOf("73", "24"), 51.51608, -0.1303)

    @Test
    fun routeFilterKeepsOnlyTheChosenRoute() {
        val screen = openBusStop(tottenhamCourtRoad)
        val arrivals = screen.findViewById<RecyclerView>(ResourceIds.items_list)
        await("arrivals of both routes") { rows(arrivals).flatMap(::texts).containsAll(listOf("73", "24")) }

        val routes = screen.findViewById<RecyclerView>(ResourceIds.departures_list)
        rows(routes).first { "24" in texts(it) }.performClick()

        await("only route 24") {
            val shown = rows(arrivals)
            shown.isNotEmpty() && shown.none { "73" in texts(it) }
        }
    }

    @Test
    fun closedStopShowsBannerThatOpensItsDisruption() {
        val trafalgar = stop("490000235TA", "Trafalgar Square", listOf("24"), 51.50778, -0.1275)
        val screen = openBusStop(trafalgar)
        val banner = screen.findViewById<TextView>(ResourceIds.description_text)
        // The route 24 diversion banner may come first; the closure replaces it and stays.
        await("closed banner") {
            banner.visibility == View.VISIBLE && banner.text.toString() == "This stop is closed"
        }

        banner.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(BusStopDisruptionsActivity::class.java.name, next.component?.className)

        // The disruptions screen of a closed stop shows its closed state, not the route list.
        val disruptions = Robolectric.buildActivity(BusStopDisruptionsActivity::class.java, next).setup().get()
        val title = disruptions.findViewById<TextView>(ResourceIds.composeLabelText)
        await("the closed state") { title.text.toString() == disruptions.getString(LabelRes.warningLabel) }
        assertEquals(View.VISIBLE, disruptions.findViewById<View>(ResourceIds.composeHeaderText).visibility)
    }

    @Test
    fun reportProblemComposesAnEmail() {
        val screen = openBusStop(tottenhamCourtRoad)
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(screen.packageManager).addActivityIfNotPresent(mail)
        shadowOf(screen.packageManager).addIntentFilterForActivity(
            mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") },
        )

        screen.findViewById<View>(ResourceIds.line_name_text).performClick()

        val chooser = shadowOf(screen).nextStartedActivity
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertTrue(email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single().contains("@"))
    }

    /** Route 24 is diverted at Westminster; route 73, the one route of Euston's stop EA, is not. */
    @Test
    fun onlyAStopWithADisruptedRouteShowsRouteDisruption() {
        val westminster = openBusStop(stop("490000266MB", "Westminster Station", listOf("24"), 51.5013, -0.1250))
        val diverted = westminster.findViewById<TextView>(ResourceIds.description_text)
        // shown, empty, until the route statuses come in
        await("route 24's disruption") { diverted.visibility == View.VISIBLE && diverted.text.isNotEmpty() }

        val euston = openBusStop(stop("490000077EA", "Euston Bus Station", listOf("73"), 51.5275, -0.1330))
        val routes = ViewModelProvider(euston)[BusStopDisruptionsViewModel::class.java].caldeFenLiveData
        await("the route statuses") { routes.value is DisruptionsState.Data }
        assertEquals(emptyList<Any>(), (routes.value as DisruptionsState.Data).disruptions)
        assertEquals(View.GONE, euston.findViewById<View>(ResourceIds.description_text).visibility)
    }

    /** Euston's stop EA: route 73 is not disrupted, so its disruptions screen is titled with the inactive label. */
    @Test
    fun undisruptedStopsDisruptionsAreTitledInactive() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startBusStopDisruptions(host, arrayListOf("73"), stop("490000077EA", "Euston Bus Station", listOf("73"), 51.5275, -0.1330))
        val disruptions = Robolectric.buildActivity(BusStopDisruptionsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        await("the no-disruptions state") { disruptions.findViewById<View>(ResourceIds.composeActionRow).visibility == View.VISIBLE }
        assertEquals(disruptions.getString(LabelRes.inactiveLabel), disruptions.findViewById<TextView>(ResourceIds.composeLabelText).text.toString())
    }

    /** Tottenham Court Road handed over without its routes: they come from the arrivals, and route 24's diversion shows for all routes. */
    @Test
    fun stopWithoutRoutesShowsTheAllRoutesDisruption() {
        val screen = openBusStop(tottenhamCourtRoad.copy(routes = emptyList()))
        val banner = screen.findViewById<TextView>(ResourceIds.description_text)
        val heading = screen.resources.getQuantityString(R.plurals.disruption_heading, 1, 1)
        await("the all-routes disruption banner") { banner.visibility == View.VISIBLE && banner.text.toString() == heading }
    }

    /** King's Cross, stop KA, is where route 73 ends: no bus leaves from it. */
    @Test
    fun stopWithNoArrivalsSaysSo() {
        val kingsCross = stop("490000129KA", "King's Cross Station", listOf("73"), 51.53098, -0.1232)
        val screen = openBusStop(kingsCross)
        val heading = screen.findViewById<TextView>(ResourceIds.heading_text)

        await("the no-arrivals heading") { heading.visibility == View.VISIBLE && heading.text.isNotEmpty() }
        assertEquals(screen.getString(R.string.bus_stop_compact), heading.text.toString())
        assertEquals(0, screen.findViewById<RecyclerView>(ResourceIds.items_list).adapter!!.itemCount)
    }

    @Test
    fun tappedArrivalOpensItsRouteDiagram() {
        val diagram = Robolectric.buildActivity(BusCaldeFenActivity::class.java, routeDiagramOfFirstArrival()).create().start().resume().get()
        await("the stops of route 73") {
            val stops = recyclers(diagram.window.decorView).firstOrNull { it.adapter is JourneySequenceAdapter }
            val shown = stops?.let { rows(it).flatMap(::texts) }.orEmpty()
            shown.any { it.contains("Warren Street") } && shown.any { it.contains("King's Cross") }
        }
    }

    /**
     * Route 73 from Oxford Circus on a small phone, drawn frame by frame: back and close share the
     * top row, the route's arrivals show below it and above the stops; the user scrolls the stops
     * to the last one, King's Cross, which then shows whole in the window, and the loading text is
     * gone.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun routeDiagramScrollsToItsLastStop() {
        val tapped = routeDiagramOfFirstArrival()
        // Frames come as the clock moves, not on their own: the loading animation asks for frames
        // without end.
        ShadowChoreographer.setPaused(true)
        val diagram = Robolectric.buildActivity(BusCaldeFenActivity::class.java, tapped).setup().visible().get()
        val stops = diagram.findViewById<RecyclerView>(ResourceIds.mainActivitySecondaryList)
        val arrivals = diagram.findViewById<RecyclerView>(ResourceIds.mainActivityListView)
        drawUntil(diagram, "the stops and arrivals of route 73") { stops.adapter!!.itemCount > 2 && arrivals.childCount > 0 }
        val back = diagram.findViewById<View>(ResourceIds.mainActivityBackButton)
        val close = diagram.findViewById<View>(ResourceIds.mainActivityMenuButton)
        assertTrue("back and close are not in one row", back.top == close.top && back.right <= close.left)
        val arrival = arrivals.getChildAt(0)
        val arrivalShown = Rect()
        assertTrue("the first arrival is cut", arrival.getGlobalVisibleRect(arrivalShown) && arrivalShown.height() == arrival.height)
        assertTrue("the arrivals are not between the top row and the stops", arrivals.top >= back.bottom && arrivals.bottom <= stops.top)

        stops.scrollBy(0, 10_000)
        drawUntil(diagram, "the last stop") { stops.findViewHolderForAdapterPosition(stops.adapter!!.itemCount - 1) != null }
        val last = stops.findViewHolderForAdapterPosition(stops.adapter!!.itemCount - 1)!!.itemView
        assertTrue(texts(last).any { it.contains("King's Cross") })
        val shown = Rect()
        assertTrue("the last stop is cut", last.getGlobalVisibleRect(shown) && shown.height() == last.height)
        val loading = diagram.getString(R.string.GoCurrent_Notifications_Summary14)
        assertFalse("'$loading' is left", shownTexts(diagram.window.decorView).contains(loading))
        assertFalse("the spinner is left", diagram.findViewById<View>(ResourceIds.mainActivityComposeView).isShown)
    }

    /**
     * Tottenham Court Road lies within its routes: a finger on the diagram's bar above the stops
     * shows the earlier stops too.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    fun routeDiagramsBarShowsTheEarlierStops() {
        val tapped = routeDiagramOfFirstArrival(tottenhamCourtRoad)
        ShadowChoreographer.setPaused(true)
        val diagram = Robolectric.buildActivity(BusCaldeFenActivity::class.java, tapped).setup().visible().get()
        val stops = diagram.findViewById<RecyclerView>(ResourceIds.mainActivitySecondaryList)
        val bar = diagram.findViewById<View>(ResourceIds.mainActivityActionBar)
        drawUntil(diagram, "the bar of the earlier stops") { bar.hasOnClickListeners() }
        val collapsed = stops.adapter!!.itemCount

        val (x, y) = IntArray(2).also(bar::getLocationInWindow)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            diagram.window.decorView.dispatchTouchEvent(
                MotionEvent.obtain(time, time, action, x + bar.width / 2f, y + bar.height / 2f, 0)
            )
        }
        drawUntil(diagram, "the earlier stops") { stops.adapter!!.itemCount > collapsed }
    }

    /** An earlier stop of a route that route 73 and the Northern line serve lists the Northern line alone. */
    @Test
    fun earlierStopListsOnlyItsOtherModes() {
        val binding = ItemPreviousStopBinding.inflate(LayoutInflater.from(ApplicationProvider.getApplicationContext<Context>()), null, false)
        val lines = listOf(SequenceStopLine("73", "73", TransportMode.BUS), SequenceStopLine("northern", "Northern", TransportMode.TUBE))
        val stop = SequenceStop(null, null, null, null, listOf(TransportMode.BUS, TransportMode.TUBE), SequenceStopType.UNKNOWN,
            lines, true, "490000235YA", "Tottenham Court Road Station", 51.51608, -0.1303, null, "YA")
        StopFlexboxViewHolder(binding).bind(stop, isBiased = false, isCompact = false)
        assertEquals(1, binding.stopModes.adapter!!.itemCount)
    }

    /** Oxford Circus, stop RA: its first arrival, a route 73 bus, tapped; the diagram it opens. */
    private fun routeDiagramOfFirstArrival(
        at: NearbyBusStop = stop("490000173RA", "Oxford Circus Station", listOf("73"), 51.51558, -0.1405)
    ): Intent {
        val screen = openBusStop(at)
        val arrivals = screen.findViewById<RecyclerView>(ResourceIds.items_list)
        await("arrivals") { rows(arrivals).isNotEmpty() }

        rows(arrivals).first().performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(BusCaldeFenActivity::class.java.name, next.component?.className)
        return next
    }

    /** Draws the window frame by frame as the clock moves, until [done] holds. */
    private fun drawUntil(screen: Activity, what: String, done: () -> Boolean) {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        await(what) {
            repeat(3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                screen.window.decorView.draw(canvas)
            }
            done()
        }
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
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
