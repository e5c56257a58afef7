/*
 * Opens the time machine screen through the map's time machine button and waits for the snapshot
 * list to fill from the local server. It then runs one measure and layout pass at the display's
 * size so view positions can be compared. topOf and bottomOf read positions in window coordinates,
 * and the asserts check that title, button row, list and first row are stacked top to bottom. The
 * local server is started once for the class and stopped after all its tests.
 */
package notifications

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import resources.ResId
import stubs.host.DevToolApp
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineActivity

/**
 * The time machine screen, opened with the map's time machine button: its header shows the
 * screen's title, and the snapshot rows start below the header and the date and clear buttons.
 */
@RunWith(RobolectricTestRunner::class)
class TimeMachineScreenTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = LocalServer.start()
        @AfterClass @JvmStatic fun stop() = LocalServer.stop()
    }

    @Test
    fun headerTitleAndRowsShow() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The time machine is switched on through the developer tool before the map is opened, so
        // the screen is reached with it on.
        DevToolApp.install(context, """{"devtool_enabled": true, "time_machine": true}""")
        // The loading spinners animate forever; frames run only when the clock is advanced.
        ShadowChoreographer.setPaused(true)
        val map = SignedIn.openMap()
        map.findViewById<View>(R.id.fabTimeMachine).performClick()
        val screen: TimeMachineActivity = SignedIn.start(SignedIn.nextScreen(map))
        val list = screen.findViewById<RecyclerView>(R.id.flatDataRv)
        // At least one row must exist, because the first-row check below reads position 0 with !!.
        SignedIn.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        val root = screen.window.decorView
        val metrics = screen.resources.displayMetrics
        // Measuring and laying out the decor view by hand with EXACTLY specs at the full display
        // size gives every child a real size and position, whether or not a paused frame has run a
        // layout pass.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)

        val title = screen.findViewById<TextView>(R.id.title)
        assertEquals(screen.getString(ResId.TIME_MACHINE_SCREEN_TITLE), title.text.toString())
        assertTrue(title.width > 0 && title.height > 0)
        val buttons = screen.findViewById<View>(R.id.leftButton)
        // Touching edges pass. With a title from window y 100 to 180 and buttons starting at 180,
        // both sides are 180.
        assertTrue("the buttons cover the title", bottomOf(title) <= topOf(buttons))
        assertTrue("the list covers the buttons", bottomOf(buttons) <= topOf(list))
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The first row must have a height and start above the list's bottom edge, so at least
        // part of it lies inside the list.
        assertTrue(firstRow.height > 0 && topOf(firstRow) < bottomOf(list))
    }

    /**
     * getLocationInWindow fills x at index 0 and y at index 1. Only y is kept, relative to the
     * window rather than the screen.
     */
    private fun topOf(view: View): Int = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /**
     * Adds the measured height to the window y. A view at 40 with height 60 gives 100.
     */
    private fun bottomOf(view: View): Int = topOf(view) + view.height
}
