package busstops

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import bottomsheet.ActivityNavigator
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopActivity

/**
 * A bus stop opened as the map's nearby list opens it: the screen lists the arrivals the local
 * server computes for that stop, one row per bus, each with its route number.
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
