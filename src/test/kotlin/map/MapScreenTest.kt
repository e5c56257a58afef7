/*
 * Robolectric tests that open the map activity against a local stub server and check it. They
 * check that every line in the map data is drawn, where the buttons sit, what each home card
 * shows, that locate-me centres the map, and which activity each card starts. Most tests go
 * through openMapWithData, which polls the main looper until the map view's private initialized
 * field is true. After that, field reads MapView's private state by reflection, while clickCard
 * and drag inject touch events. Onboarding is recorded as done before each test and the
 * Shared_prefs file is cleared after it. One server serves every test in the class.
 */
package map

import android.Manifest
import android.content.Context
import android.graphics.PathMeasure
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.map.LineOverlay
import app.preferences.SharedPreferencesStorage
import app.res.ResIdsFour
import app.res.ResourceIds
import app.settings.PreferenceKey
import location.LocationStatus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.host.DevToolApp
import stubs.host.DeviceLocation
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.payments.cards.list.ui.CardsActivity
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapView
import uk.gov.valbelix.tflgo.view.ui.nearby.SyraRioActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity
import java.time.Duration
import kotlin.math.hypot

/**
 * The map screen as the program opens it after onboarding: the map data comes from the local
 * server into the map view, which draws every line of it, the line status card gives the line
 * status, and the home cards (search, nearby stops, line status), each showing its word, open
 * their screens.
 */
@RunWith(RobolectricTestRunner::class)
class MapScreenTest {

    /**
     * A getter rather than a stored value, so each use gets the application Robolectric created
     * for the running test.
     */
    private val application: android.app.Application
        get() = ApplicationProvider.getApplicationContext()

    @Before
    fun onboarded() {
        // Runs before every test and is undone by clearPreferences, so no test sees another's
        // preference state.
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)
    }

    /** Native graphics, so that the paths measure as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mapDataLoadsIntoTheMapView() {
        val map = openMapWithData()

        @Suppress("UNCHECKED_CAST")
        val lines = field(map.binding.mapView, "lines") as List<LineOverlay>
        val stopLayers = field(map.binding.mapView, "stopLayers") as List<*>
        assertTrue(field(map.binding.mapView, "initialized") as Boolean)
        assertTrue(stopLayers.isNotEmpty())
        // Every line of the data is drawn: its segments' paths have a length.
        val drawn = lines.associate { line ->
            line.rawLine.apiId to line.lineSegments.sumOf { PathMeasure(it.path, false).length.toDouble() }
        }
        // Compared as sets, so order does not matter. The test fails if the data has a line with
        // no overlay, or an overlay has a line absent from the data.
        val dataLines = map.mapViewModel.mapDataLiveData.value!!.lines.map { it.apiId }
        assertEquals(dataLines.toSet(), drawn.keys)
        // Collecting ids whose summed path length is zero or less, and comparing with an empty
        // list, makes a failure name the undrawn lines.
        assertEquals(emptyList<String>(), drawn.filterValues { it <= 0.0 }.keys.toList())
    }

    /** On a dense screen the step-free and account buttons sit one button bar below the status bar. */
    @Test
    @Config(qualifiers = "xxhdpi")
    fun mapButtonsSitOneBarBelowTheStatusBar() {
        // The activity is opened without waiting for map data, since only the layout of the
        // buttons is checked.
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val buttons = map.findViewById<View>(ResourceIds.dualButtonContainer)
        val bar = map.resources.getDimensionPixelSize(R.dimen.fab_bar_height)
        // The expected margin is the bar height plus the underlay's top padding. For example, a
        // 168 px bar and 72 px of padding require a top margin of 240 px.
        assertEquals(bar + map.binding.statusBarUnderlay.paddingTop, (buttons.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }

    @Test
    fun everyCardShowsItsWord() {
        // Payments are switched on, so the adapter has the payments card too, which gives the four
        // cards asserted below.
        DevToolApp.install(application, """{"devtool_enabled": true, "payments": true}""")
        val map = openMapWithData()
        val cards: RecyclerView = map.binding.cardNavigationRv

        // Each position is scrolled to and laid out before its holder is fetched, because
        // RecyclerView only binds holders for positions inside its laid-out window.
        val words = (0 until cards.adapter!!.itemCount).map { position ->
            cards.scrollToPosition(position)
            cards.measure(0, 0)
            // measure(0, 0) passes unspecified specs, and the fixed 2000 by 400 px layout then
            // gives the children real bounds.
            cards.layout(0, 0, 2000, 400)
            // Only visible TextViews count. Their texts are joined with spaces and trimmed, so a
            // card whose texts are all hidden or blank yields an empty word.
            texts(cards.findViewHolderForAdapterPosition(position)!!.itemView).filter { it.visibility == View.VISIBLE }
                .joinToString(" ") { it.text }.trim()
        }
        assertEquals(4, words.size)
        // The failure message lists the positions of the empty words, naming which card showed
        // nothing.
        assertEquals(emptyList<Int>(), words.indices.filter { words[it].isEmpty() })
    }

    @Test
    fun locateMeCentresTheMapOnTheDevicesPositionEachTime() {
        // Fine location is granted so that locate-me may read the device position set just below.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The device stands at Waterloo.
        DeviceLocation.set(51.5036, -0.1143)
        val map = openMapWithData()

        // performClick returns true only when a click listener is attached, so this also proves
        // the button is wired.
        assertTrue(map.findViewById<View>(ResourceIds.fabLocation).performClick())
        shadowOf(Looper.getMainLooper()).idle()

        // The !! fails the test if the view model never published a location.
        val fix = map.mapViewModel.getLocationUpdates().value!!
        assertEquals(LocationStatus.Found, fix.status)
        assertEquals(51.5036, fix.location!!.latitude, 1e-9)
        assertCentredOn(map, "940GZZLUWLO")

        // The device moves to Bank, the user pans away, and presses locate me again.
        DeviceLocation.set(51.5133, -0.0886)
        shadowOf(Looper.getMainLooper()).idle()
        // drag itself asserts that the centre moved, so the second press is shown to re-centre a
        // map that had been panned away.
        drag(map.binding.mapView)
        assertTrue(map.findViewById<View>(ResourceIds.fabLocation).performClick())
        shadowOf(Looper.getMainLooper()).idle()

        assertCentredOn(map, "940GZZLUBNK")
    }

    /** The map centres where it draws the stop. */
    private fun assertCentredOn(map: MapActivity, stopPointId: String) {
        // Takes the first station of the stop with this id. first throws if the data has no such
        // stop.
        val station = map.mapViewModel.mapDataLiveData.value!!.stopPoints.first { it.stopPointId == stopPointId }.stations[0]
        val centre = field(map.binding.mapView, "centre") as PointF
        // A tolerance of 1 allows for float rounding between the station's scaled coordinates and
        // the view's centre.
        assertEquals(station.scaledX, centre.x, 1f)
        assertEquals(station.scaledY, centre.y, 1f)
    }

    /** A finger's drag across the map, which pans it. */
    private fun drag(view: MapView) {
        // The view gets an exact 411 by 731 size and is laid out, so the touch points below fall
        // inside its bounds.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(411, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(731, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, 411, 731)
        // The centre is copied, so the comparison uses the pre-drag value even if the view changes
        // the same PointF in place.
        val centre = PointF().apply { set(field(view, "centre") as PointF) }
        val time = SystemClock.uptimeMillis()
        // The finger goes down at (300, 500). Ten moves follow, 16 ms apart, each 20 px left and
        // 30 px up, ending at (100, 200), where it lifts at 200 ms: a travel of about 360 px.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300f, 500f, 0))
        (1..10).forEach { step ->
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, 300f - step * 20, 500f - step * 30, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100f, 200f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val panned = field(view, "centre") as PointF
        // The centre must shift by more than 50 in straight-line distance for the drag to count as
        // a pan.
        assertTrue(hypot(centre.x - panned.x, centre.y - panned.y) > 50)
    }

    @Test
    fun lineStatusCardOpensLineStatus() {
        val map = openMapWithData()

        // Card positions as these tests use them: 0 search, 1 nearby stops, 2 line status, 3
        // payments.
        clickCard(map, 2)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(LineStatusForESubActivity::class.java.name, next.component?.className)
    }

    // No high alert is current on a normal run, so the card gives the line status: the data set's disrupted lines.
    @Test
    fun lineStatusCardShowsLineStatus() {
        val map = openMapWithData()
        val cards: RecyclerView = map.binding.cardNavigationRv
        // The card's text can change after the map opens, so it is polled for up to 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // A change rebinds the card, so it is looked up afresh each time.
            cards.measure(0, 0)
            cards.layout(0, 0, 2000, 400)
            val title = cards.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(app.res.R.id.message_text).text.toString()
            if (title == application.getString(ResIdsFour.lineDisruptions)) break
            // check throws with the last title seen, so a timeout reports what the card showed
            // instead.
            check(System.currentTimeMillis() < end) { "the line status card shows \"$title\"" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun busesCardOpensNearbyStops() {
        val map = openMapWithData()

        clickCard(map, 1)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(SyraRioActivity::class.java.name, next.component?.className)
    }

    @Test
    fun searchCardOpensSearch() {
        val map = openMapWithData()

        clickCard(map, 0)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component?.className)
    }

    @Test
    fun paymentsCardShowsWithPaymentsOnAndOpensPayments() {
        DevToolApp.install(application, """{"devtool_enabled": true, "payments": true}""")
        val map = openMapWithData()
        assertEquals(4, map.binding.cardNavigationRv.adapter!!.itemCount)

        map.binding.cardNavigationRv.scrollToPosition(3)
        clickCard(map, 3)

        val next = shadowOf(map).nextStartedActivity
        assertEquals(CardsActivity::class.java.name, next.component?.className)
    }

    /**
     * Opens the map and waits until the map data has reached the map view and the cards show.
     */
    private fun openMapWithData(timeoutMillis: Long = 15_000): MapActivity {
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + timeoutMillis
        // Map data arrives from the server on other threads. The loop therefore alternates running
        // main-looper work with 20 ms sleeps until the deadline.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The reflected value is Any?, so it is compared with == true rather than cast.
            if (field(map.binding.mapView, "initialized") == true) {
                // the cards become tappable 500 ms after the first data
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                return map
            }
            Thread.sleep(20)
        }
        throw AssertionError("no map data reached the map view in $timeoutMillis ms")
    }

    /** A finger on the card, through the window, as a user taps it. */
    private fun clickCard(map: MapActivity, position: Int) {
        val cards: RecyclerView = map.binding.cardNavigationRv
        cards.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        val card = cards.findViewHolderForAdapterPosition(position)!!.itemView
        // The card's centre in window coordinates is its top-left corner plus half its size. A
        // card at (40, 1200) measuring 300 by 200 px is tapped at (190, 1300).
        val (x, y) = IntArray(2).also(card::getLocationInWindow).let { (left, top) -> left + card.width / 2f to top + card.height / 2f }
        val time = SystemClock.uptimeMillis()
        // The events go to the decor view, so they pass through the real view hierarchy to
        // whatever view lies under that point.
        map.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        map.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects TextViews depth first, in child order, from the whole subtree.
     */
    private fun texts(view: View): List<TextView> =
        if (view is ViewGroup) view.children.flatMap { texts(it) }.toList() else listOfNotNull(view as? TextView)

    /**
     * getDeclaredField only finds fields declared on MapView itself, and throws
     * NoSuchFieldException if the name is absent.
     */
    private fun field(view: MapView, name: String): Any? =
        MapView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view)

    @After
    fun clearPreferences() {
        // commit writes synchronously, so the clear is complete before the next test starts.
        application.getSharedPreferences("Shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once for the whole class and stopped after its last test, so all tests share
            // one server.
            LocalServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            LocalServer.stop()
        }
    }
}
