package busstops

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import bottomsheet.ActivityNavigator
import org.junit.AfterClass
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
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopActivity

/**
 * A bus stop opened as the map's nearby list opens it: the screen lists the arrivals the local
 * server computes for that stop, one row per bus, each with its route number, and lays its texts
 * out apart inside the window.
 */
@RunWith(RobolectricTestRunner::class)
class BusStopArrivalsTest {

    @Test
    fun busStopShowsArrivalsFromTheServer() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val stop = NearbyBusStop(
            naptanCode = "490000173RA",
            name = "Oxford Circus Station",
            stopId = "RA",
            routes = listOf("73"),
            latitude = 51.51558,
            longitude = -0.1405,
        )
        ActivityNavigator.startBusStop(host, stop)
        val intent = shadowOf(host).nextStartedActivity

        val busStop = Robolectric.buildActivity(BusStopActivity::class.java, intent).setup().get()
        val list = busStop.findViewById<RecyclerView>(ResourceIds.items_list)
        awaitRows(list)

        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue("no route number in the first row", texts(row).contains("73"))
    }

    /**
     * Victoria's stop VA on a small phone, its texts drawn as a device draws them, route 24
     * diverted: the stop's name and code, the disruption banner and the first arrival lie inside
     * the window, and no two shown texts overlap.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun busStopTextsLieApartInsideTheWindow() {
        val screen = BusScreens.openBusStop(BusScreens.stop("490000248VA", "Victoria Station", listOf("24"), 51.4958, -0.144))
        val banner = screen.findViewById<TextView>(ResourceIds.description_text)
        val list = screen.findViewById<RecyclerView>(ResourceIds.items_list)
        // The banner shows, empty, until the route statuses come in.
        BusScreens.await("the banner and the arrivals") {
            banner.visibility == View.VISIBLE && banner.text.isNotEmpty() && (list.adapter?.itemCount ?: 0) > 0
        }

        val window = screen.window.decorView as ViewGroup
        val size = screen.resources.displayMetrics
        window.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, size.widthPixels, size.heightPixels)
        val shown = shownTexts(window).associateWith { text ->
            Rect(0, 0, text.width, text.height).also { window.offsetDescendantRectToMyCoords(text, it) }
        }

        val bound = listOf(ResourceIds.title_text, ResourceIds.subtitle_text, ResourceIds.description_text)
            .map { screen.findViewById<TextView>(it) } + shownTexts(list.getChildAt(0))
        val frame = Rect(0, 0, size.widthPixels, size.heightPixels)
        for (text in bound) {
            assertTrue("'${text.text}' not shown in the window", shown[text]?.let(frame::contains) == true)
        }
        for ((a, ra) in shown) for ((b, rb) in shown) {
            assertFalse("'${a.text}' lies on '${b.text}'", a !== b && Rect.intersects(ra, rb))
        }
    }

    /**
     * Warren Street's stop WB on a small phone, drawn as a device draws it: each row's route,
     * destination and time lie on one line, in that order, and the next row starts below the
     * row's divider.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun arrivalRowsReadAsOneApartFromTheNext() {
        val screen = BusScreens.openBusStop(BusScreens.stop("490000252WB", "Warren Street Station", listOf("73", "24"), 51.525, -0.138))
        val list = screen.findViewById<RecyclerView>(ResourceIds.items_list)
        BusScreens.await("two arrivals") { (list.adapter?.itemCount ?: 0) > 1 }
        val window = screen.window.decorView
        val size = screen.resources.displayMetrics
        window.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        window.layout(0, 0, size.widthPixels, size.heightPixels)
        fun View.onScreen() = IntArray(2).also(::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

        val (first, next) = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val (route, destination, time) = listOf(ResourceIds.statusText, ResourceIds.listRowTitleText, ResourceIds.listRowTimeText)
            .map { first.findViewById<TextView>(it).onScreen() }
        assertTrue("route $route, destination $destination and time $time are not one line",
            route.right <= destination.left && destination.right <= time.left &&
                listOf(route, time).all { it.top < destination.bottom && destination.top < it.bottom })
        val divider = first.findViewById<View>(ResourceIds.listRowDivider)
        val below = shownTexts(next).minOf { it.onScreen().top }
        assertTrue("no divider between the rows", divider.isShown && divider.height > 0 && divider.background != null)
        assertTrue("the next row's texts are not below the divider",
            shownTexts(first).maxOf { it.onScreen().bottom } <= divider.onScreen().top && divider.onScreen().bottom <= below)
    }

    /** The visible texts with something in them, under [view]. */
    private fun shownTexts(view: View): List<TextView> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> if (view.text.isNotEmpty()) listOf(view) else emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The arrivals are fetched on a background thread and delivered on the main looper. */
    private fun awaitRows(list: RecyclerView, timeoutMillis: Long = 15_000) {
        val end = System.currentTimeMillis() + timeoutMillis
        while ((list.adapter?.itemCount ?: 0) == 0) {
            check(System.currentTimeMillis() < end) { "no arrivals shown in $timeoutMillis ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        /**
         * The server is up and the settings point at it before the application is created.
         */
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
