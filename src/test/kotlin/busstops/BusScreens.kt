package busstops

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.ActivityNavigator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopActivity

/** Opens bus stops the way the nearby list does and waits on what the server delivers. */
object BusScreens {

    /**
     * A stop of the local server's data set, as the nearby list hands it to the stop screen: its
     * stop id is the stop letter, the last two characters of its code.
     */
    fun stop(code: String, name: String, routes: List<String>, lat: Double, lon: Double) =
        NearbyBusStop(
            naptanCode = code,
            name = name,
            stopId = code.takeLast(2),
            routes = routes,
            latitude = lat,
            longitude = lon,
        )

    /** The intent the app's navigator builds for the stop, from a plain host activity. */
    fun busStopIntent(stop: NearbyBusStop): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startBusStop(host, stop)
        return shadowOf(host).nextStartedActivity
    }

    fun openBusStop(stop: NearbyBusStop): BusStopActivity =
        Robolectric.buildActivity(BusStopActivity::class.java, busStopIntent(stop)).setup().get()

    /** Runs the main looper until [done] holds; the server answers on background threads. */
    fun await(what: String, timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "$what: not seen in $timeoutMillis ms" }
            Thread.sleep(20)
        }
    }

    fun rows(list: RecyclerView): List<View> {
        // Tall enough for every row: the screen's own list shows only the first ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView
        }
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun recyclers(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
