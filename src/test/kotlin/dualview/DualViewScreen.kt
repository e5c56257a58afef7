package dualview

import android.app.Activity
import android.app.Application
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.res.ResourceIds
import appcomponent.AppGraph
import bottomsheet.ActivityNavigator
import com.google.android.gms.maps.SupportMapFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import stubs.host.FakeGoogleMap
import java.time.Duration
import uk.gov.valbelix.tflgo.utilities.application.TflGoApplicationBase
import uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses.BusStopsMapActivity

/** Opens the dual bus view the way the map's buses card does, with a map that is ready. */
object DualViewScreen {

    /** Where the user stands: beside Oxford Circus, whose two stops RA and RB are in view. */
    val oxfordCircus = Location("fused").apply { latitude = 51.5156; longitude = -0.1404 }

    /** Beside King's Cross, where route 73 ends at KA and leaves again from KB. */
    val kingsCross = Location("fused").apply { latitude = 51.5310; longitude = -0.1231 }

    fun open(here: Location): Pair<BusStopsMapActivity, FakeGoogleMap> = shown(controller(here).get())

    /** The screen started and visible, with its controller to turn it. */
    fun controller(here: Location): ActivityController<BusStopsMapActivity> {
        val graph = (ApplicationProvider.getApplicationContext<Application>() as TflGoApplicationBase)
            .generatedComponent() as AppGraph
        // What the splash does when the dual view is on: the bus stop points go to the holder.
        graph.stopPointsHolder.setStopPoints(graph.mineViaUseCase.getDeduplicatedMineVia().blockingGet())

        // Frames come as the clock moves, not on their own: the sheet's loading animation asks
        // for frames without end.
        ShadowChoreographer.setPaused(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityNavigator.startBusStopsMap(host, host.findViewById(android.R.id.content), here)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(BusStopsMapActivity::class.java, intent).setup().visible()
    }

    /** The screen with its map, once the main looper is idle. */
    fun shown(screen: BusStopsMapActivity): Pair<BusStopsMapActivity, FakeGoogleMap> {
        shadowOf(Looper.getMainLooper()).idle()
        val map = FakeGoogleMap.of(screen.supportFragmentManager.findFragmentById(ResourceIds.mapFragment) as SupportMapFragment)
        return screen to map!!
    }

    /**
     * Runs the main looper 20 ms at a time until [done] holds; the server answers on background
     * threads.
     */
    fun await(what: String, timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < end) { "$what: not seen in $timeoutMillis ms" }
            Thread.sleep(20)
        }
    }

    /** The texts the user sees under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun recyclers(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row at [position], laid out in a list tall enough for it. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the row where the user would: the first view of it that takes clicks. */
    fun tap(row: View): Boolean {
        fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        return clickable(row)!!.performClick()
    }
}
