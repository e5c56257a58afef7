/*
 * Checks the station screens (disruption list, platform access, platform arrivals and infrequent
 * departures) by building each activity under Robolectric from an intent laid out with the extras
 * the screen reads, against the local server started once for the class. The platform helper fills
 * a Platform with fixed accessibility fields, so each test varies only the access values, number,
 * stop and line. Screens that load from the server are polled: each round sleeps and idles the
 * main looper, and the loop stops at a ten-second deadline, after which the assertion decides.
 * Layout checks compare window coordinates from top() with getGlobalVisibleRect to find clipped or
 * hidden views, and the adapter and dialog tests run on a bare Activity.
 */
package stations

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.alerts.AlertDialogs
import arrivals.ArrivalsAdapter
import arrivals.ArrivalsByDestination
import arrivals.ArrivalsListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.entities.AccessibilityBoardingMethod
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.PlatformAccessibility
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.StreetAccess
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus
import uk.gov.valbelix.tflgo.view.ui.platformaccess.PlatformAccessActivity
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.InfrequentDeparturesActivity
import uk.gov.valbelix.tflgo.view.ui.platformarrivals.PlatformArrivalsActivity
import uk.gov.valbelix.tflgo.view.ui.stopview.JalteVioActivity
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StationScreensTest {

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

    /**
     * Only the three access values, platform number, stop and line vary between tests; the other
     * accessibility fields stay fixed, with hasObdeVioInfo true and empty gap, step and lift
     * notes.
     */
    private fun platform(
        access: ObdeVioAccess, boarding: AccessibilityBoardingMethod, street: StreetAccess, number: String = "1",
        naptanId: String = "940GZZLUOXC", lineId: String = "central",
    ) = Platform(
        naptanId = naptanId,
        lineId = lineId,
        direction = null,
        number = number,
        name = "Platform $number",
        accessibility = PlatformAccessibility(
            vehicleAccess = false,
            obdeVioAccess = access,
            boardingMethod = boarding,
            hasObdeVioInfo = true,
            streetAccess = street,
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

    // As ActivityNavigator.startStopDisruptions builds it.
    @Test
    fun stopDisruptionsListsTheTexts() {
        // Two disruption texts go in under the extra the screen reads, with the station as the
        // title.
        val intent = Intent(ApplicationProvider.getApplicationContext(), JalteVioActivity::class.java)
            .putExtra("EXTRA_DISRUPTION_STATE", arrayListOf("Lift out of service", "Exit closed"))
            .putExtra("EXTRA_DISRUPTION_TITLE", "Oxford Circus")
        val activity = Robolectric.buildActivity(JalteVioActivity::class.java, intent).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIds.resIdLowerI2)
        assertEquals(2, list.adapter!!.itemCount)
    }

    // As ActivityNavigator.startPlatformAccess builds it: a station with step-free access. A screen
    // reader hears the close button as Close.
    @Test
    fun platformAccessShowsStepFreeInfo() {
        // Street to platform, level boarding and no lift: the fully step-free case.
        val platform = platform(ObdeVioAccess.StreetToPlatform, AccessibilityBoardingMethod.LevelPlatform, StreetAccess.NoLiftRequired)
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlatformAccessActivity::class.java)
            .putExtra("EXTRA_STOP_POINT_LINE", StopPointLine("central", true, listOf(platform)))
            .putExtra("EXTRA_PLATFORM", platform)
            .putExtra("EXTRA_STOP_POINT_NAME", "Oxford Circus")
        val activity = Robolectric.buildActivity(PlatformAccessActivity::class.java, intent).setup().get()
        // For this step-free platform the view with id resIdLowerF6 must be GONE, not merely
        // invisible.
        assertEquals(View.GONE, activity.findViewById<View>(app.res.ResourceIds.resIdLowerF6).visibility)
        // The generated binding is bound to the content's root view to reach the toolbar's close
        // button.
        val cross = app.ui.binding.CoordinatorBinding.bind(contentOf(activity)).infoToolBar.crossBtn
        // first throws if the button offers no click action, failing the test; otherwise the
        // action's label is compared.
        assertEquals("Close", cross.createAccessibilityNodeInfo().actionList.first { it.id == android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK }.label)
    }

    // A station with no step-free access: the boarding method is unavailable.
    @Test
    fun platformAccessWithoutStepFreeAccess() {
        val platform = platform(ObdeVioAccess.Unavailable, AccessibilityBoardingMethod.Unavailable, StreetAccess.NoObdeVioAccess)
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlatformAccessActivity::class.java)
            .putExtra("EXTRA_STOP_POINT_LINE", StopPointLine("central", true, listOf(platform)))
            .putExtra("EXTRA_PLATFORM", platform)
        // No EXTRA_STOP_POINT_NAME is passed here, so the screen must also open without a station
        // name.
        val activity = Robolectric.buildActivity(PlatformAccessActivity::class.java, intent).setup().get()
        val icon = activity.findViewById<android.widget.ImageView>(app.res.ResourceIds.resIdUpperZ5)
        // The expected text is resolved through the activity, so it uses the same resources and
        // locale as the screen.
        assertEquals(activity.getString(res.R.string.platform_access_method_unavailable), icon.contentDescription)
    }

    // A platform with neither step-free data nor a disruption: a screen reader hears that its
    // access is unknown.
    @Test
    fun platformWithoutStepFreeDataReadsAsUnknown() {
        // copy replaces the whole accessibility block with null, so the enum values passed to
        // platform have no effect here.
        val unknown = platform(ObdeVioAccess.Unavailable, AccessibilityBoardingMethod.Unavailable, StreetAccess.NoObdeVioAccess, "3")
            .copy(accessibility = null)
        val arrivals = platformArrivals(unknown, "Oxford Circus", 1000173).setup().get()
        assertEquals(arrivals.getString(app.res.ResIdsFour.step_free_unknown),
            app.ui.binding.PlatformArrivalsBinding.bind(contentOf(arrivals)).platformArrivalsObdevioButton.contentDescription)
    }

    /**
     * The first child of android.R.id.content is the root of the layout set by setContentView,
     * which a generated binding needs.
     */
    private fun contentOf(activity: android.app.Activity): View =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    // As ActivityNavigator.startPlatformArrivals builds it: the arrivals come from the local
    // server's v3/v4 stoppoint/{naptanId}/arrivals (Oxford Circus, Central line).
    @Test
    fun platformArrivalsLoadFromTheLocalServer() {
        // Platform 3 is the Central line's eastbound platform in the local server's data set.
        val platform = platform(ObdeVioAccess.Unavailable, AccessibilityBoardingMethod.Unavailable, StreetAccess.NoObdeVioAccess, "3")
        val activity = platformArrivals(platform, "Oxford Circus", 1000173).setup().get()
        // The use case runs on the io scheduler; wait for its answer, then let the main looper post it.
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIds.mainItemList)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 100 ms, idling the main looper so the result posted from the io thread
        // reaches the adapter, until rows exist or ten seconds pass.
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
        // A list still empty at the deadline fails here rather than in the loop.
        assertEquals(true, list.adapter!!.itemCount > 0)
        // The rows show: inside the window, below the app bar and the live header.
        val headerBottom = listOf(app.res.ResourceIds.mainFooter, app.res.ResourceIds.mainHeader)
            .map { activity.findViewById<View>(it) }.maxOf { top(it) + it.height }
        val window = activity.window.decorView.height
        // Only the rows the RecyclerView has laid out are its children, so only those are checked.
        val rows = (0 until list.childCount).map { top(list.getChildAt(it)) }
        // Each row's top must lie in [headerBottom, window): if the lower of header and footer
        // ends at 200 px and the window is 800 px, tops 200 to 799 pass and 199 fails; an empty
        // row list fails too.
        assertEquals(true, rows.isNotEmpty() && rows.all { it in headerBottom until window })
    }

    // A scheduled line's card for a destination whose only train does not stop here: no card,
    // and the list binds without failing.
    @Test
    fun destinationWithNoTrainStoppingHereGetsNoCard() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val list = androidx.recyclerview.widget.RecyclerView(activity)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        activity.setContentView(list)
        // The only arrival of the group has status NOT_STOPPING_AT_STATION.
        val passing = Arrival("Ealing Broadway", null, false, Date(), Date(), DepartureStatus.NOT_STOPPING_AT_STATION, null, null, null, null, "3", null)
        // One destination group holding only that arrival is handed to the adapter.
        list.adapter = ArrivalsAdapter(object : ArrivalsListener {
            override fun onArrivalClick(destination: String, arrival: Arrival) {}
        }).apply { items = listOf(ArrivalsByDestination("Ealing Broadway", listOf(passing))) }
        // Measuring and laying out by hand at 480 by 800 px makes the RecyclerView create and bind
        // its rows now, so an exception during binding fails the test here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        assertEquals(0, list.childCount)
    }

    /**
     * The view's y position in window coordinates, read from the second slot of
     * getLocationInWindow.
     */
    private fun top(view: View): Int = IntArray(2).also { view.getLocationInWindow(it) }[1]

    // Westminster's Jubilee line on a small phone, drawn frame by frame: a card's later times
    // (London Bridge's, three of them) each show whole, none narrower than its time.
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyTimeChipShowsWhole() {
        // Platform 1 is the Jubilee line's southbound platform in the local server's data set.
        val platform = platform(ObdeVioAccess.Unavailable, AccessibilityBoardingMethod.Unavailable, StreetAccess.NoObdeVioAccess, "1", "940GZZLUWSM", "jubilee")
        // visible() attaches the window so the views lay out and draw as on screen.
        val activity = platformArrivals(platform, "Westminster", 1000266).setup().visible().get()
        // A 1 by 1 px canvas is enough: drawing into it runs the views' draw passes, and its
        // pixels are never read.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        fun chips(view: View): List<TextView> = when {
            // Inside each container with id resIdLowerV5, every child's primaryText view counts as
            // one chip; any other group is searched recursively.
            view.id == app.res.ResourceIds.resIdLowerV5 -> (view as ViewGroup).children.map { it.findViewById<TextView>(app.res.ResourceIds.primaryText) }.toList()
            view is ViewGroup -> view.children.flatMap { chips(it) }.toList()
            else -> emptyList()
        }
        val deadline = System.currentTimeMillis() + 10_000
        // Each round advances the main looper by one 16 ms frame and draws, until three chips
        // exist or ten seconds pass.
        while (chips(activity.window.decorView).size < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            // idleFor moves the looper's clock forward, so frame-timed work due within those 16 ms
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity.window.decorView.draw(canvas)
        }

        val chips = chips(activity.window.decorView)
        assertTrue("fewer than three later times", chips.size >= 3)
        for (chip in chips) {
            val shown = Rect()
            // A chip shows whole when its visible width equals its width and its width is at least
            // the text's measured width: a chip 40 px wide with text measuring 41.5 px fails.
            assertTrue("'${chip.text}' is cut to ${shown.width()} px",
                chip.getGlobalVisibleRect(shown) && shown.width() == chip.width && chip.width >= chip.paint.measureText(chip.text.toString()))
        }
    }

    /** As ActivityNavigator.startPlatformArrivals builds it, for a frequent service's platform. */
    private fun platformArrivals(platform: Platform, station: String, ics: Int): ActivityController<PlatformArrivalsActivity> {
        val line = StopPointLine(platform.lineId, true, listOf(platform))
        // The stop point takes the platform's naptan id, the station name with Underground Station
        // appended, and the ics value passed in.
        val stopPoint = StopPoint(platform.naptanId!!, null, null, "$station Underground Station", ics, null, lines = listOf(line))
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlatformArrivalsActivity::class.java)
            .putExtra("EXTRA_PLATFORM", platform)
            .putExtra("EXTRA_STOP_POINT_LINE", line)
            .putExtra("EXTRA_STOP_POINT_NAME", station)
            .putExtra("EXTRA_STOP_POINT_DATA", stopPoint)
            .putExtra("EXTRA_STEP_FREE_ENABLED", false)
        return Robolectric.buildActivity(PlatformArrivalsActivity::class.java, intent)
    }

    // As ActivityNavigator starts it from the stop sheet: the station's lines (stop point data and
    // station information) merged with the live arrivals of v3/v4 stoppoint/{naptanId}/arrivals,
    // the line status and the step-free disruptions, narrowed to the chosen line.
    @Test
    fun infrequentDeparturesLoadFromTheLocalServer() {
        val platform = platform(ObdeVioAccess.Unavailable, AccessibilityBoardingMethod.Unavailable, StreetAccess.NoObdeVioAccess)
        val line = StopPointLine("central", true, listOf(platform))
        val stopPoint = StopPoint("940GZZLUOXC", null, null, "Oxford Circus Underground Station", 1000173, null, lines = listOf(line))
        val intent = Intent(ApplicationProvider.getApplicationContext(), InfrequentDeparturesActivity::class.java)
            .putExtra("EXTRA_STOP_POINT", stopPoint)
            .putExtra("EXTRA_STOP_POINT_LINE", line)
            .putExtra("EXTRA_STEP_FREE_ENABLED", false)
        val activity = Robolectric.buildActivity(InfrequentDeparturesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ResourceIds.resIdUpperG)
        // The cast gives access to the adapter's lines, which the loop reads; it throws if the
        // screen uses another adapter.
        val adapter = list.adapter as app.arrivals.TorreLinAdapter
        val deadline = System.currentTimeMillis() + 10_000
        while (adapter.lines.none { it.lineId == "central" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
        assertEquals(true, adapter.lines.any { it.lineId == "central" })
        assertEquals(true, adapter.itemCount > 0)
        // Neither while the arrivals load nor once they are in is an error shown.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog())
    }

    // A screen destroyed under its error dialog, as on rotation: the system takes the dialog's
    // window with it and no dismiss runs. The next screen's error still shows.
    @Test
    fun errorOfTheNextScreenShowsAfterTheLastOneWasDestroyedUnderItsDialog() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        AlertDialogs.showErrorDialog(first.get(), "First", "")
        // The dialog's decor view is taken before destroy, so it can be removed by hand below.
        val window = ShadowAlertDialog.getLatestAlertDialog().window!!.decorView
        // The first activity goes through pause, stop and destroy while its dialog is still
        // showing; dismiss is not called.
        first.pause().stop().destroy()
        // Removing the dialog's window directly matches what the system does on destroy, without
        // running the dialog's dismiss.
        first.get().windowManager.removeViewImmediate(window)

        AlertDialogs.showErrorDialog(Robolectric.buildActivity(Activity::class.java).setup().get(), "Second", "")
        // A latest dialog titled Second shows that the second call put up its own dialog.
        assertEquals("Second", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
    }
}
