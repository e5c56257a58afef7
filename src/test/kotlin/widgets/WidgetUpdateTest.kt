/*
 * Each test drives a line status widget the way a host does, against the local server that is
 * started once for the class. A test binds an id through Robolectric's ShadowAppWidgetManager,
 * sends the update broadcast and picks a line on a configure screen. A refresh then comes either
 * from AppWidgetService, run by hand, or from a boot broadcast. The test polls the view inflated
 * for that id until the expected text shows, idling the main looper and sleeping between reads so
 * that the background requests can post their results. The last test closes every line on the
 * server and restores the server's state in finally.
 */
package widgets

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.widget.linestatus.AppWidgetAlarms
import java.net.URL
import java.time.Duration
import linestatus.LineStatusScreenTest
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAppWidgetManager
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.AbstractWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.MediumWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.SmallWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.utils.AppWidgetService
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity

/**
 * The small line status widget as the host runs it: a placed widget shows the placeholder until
 * configured; after configure the service's refresh renders the line's status from the local
 * server; boot refreshes it; a tap opens its line's status. The all-lines widget says when every
 * line is closed, in texts that read on its background.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {

    companion object {
        /**
         * start sets the API base URL and probe properties before any test's application is
         * created; stop clears them after the last test.
         */
        @BeforeClass @JvmStatic fun start() = LocalServer.start()
        @AfterClass @JvmStatic fun stop() = LocalServer.stop()
    }

    /**
     * A rule with no content of its own; it lets the tap test query the compose screen of an
     * activity built with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These are getters rather than stored fields, so every read goes through the current test's
     * application.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val widgets: ShadowAppWidgetManager get() = shadowOf(AppWidgetManager.getInstance(context))
    private val provider get() = ComponentName(context, SmallAppWidgetLineStatus::class.java)

    /** The host places a widget: binds the id and sends the provider its first update. */
    private fun placeWidget(id: Int, provider: ComponentName = this.provider) {
        // Binding registers the id with the shadow manager, so getViewFor(id) can later return the
        // view the provider sets for it.
        widgets.bindAppWidgetId(id, provider)
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // Runs the queued broadcast, and with it the provider's first update, before the caller
        // reads the view.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks the first row of the given screen's line list: a line on the small screen, the
     * all-lines entry on the medium one.
     */
    private fun configure(id: Int, screen: Class<out AbstractWidgetConfigureActivity> = SmallWidgetConfigureActivity::class.java) {
        val intent = Intent(context, screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(app.res.R.id.linesListRv)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(app.res.R.id.widget_line_radio).performClick()
    }

    private fun awaitTitle(id: Int, text: String): String? {
        // The loop polls for up to 20 s and returns the last title it read rather than throwing,
        // so a timeout shows up in the caller's assertEquals with the actual text (null if no view
        // or title was found).
        val deadline = System.currentTimeMillis() + 20_000
        var title: String? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            title = widgets.getViewFor(id)?.findViewById<TextView>(app.res.R.id.widget_title)?.text?.toString()
            if (title == text) break
            Thread.sleep(20)
        }
        return title
    }

    @Test
    fun configuredWidgetRendersTheLineStatus() {
        placeWidget(11)
        // Before configure, the placed widget shows the placeholder with an empty title.
        assertEquals("", widgets.getViewFor(11)!!.findViewById<TextView>(app.res.R.id.widget_title).text.toString())

        configure(11)
        // The shadow only records the service start, so the test builds AppWidgetService from that
        // intent itself and runs startCommand with flags 0 and start id 1.
        val started = shadowOf(context as android.app.Application).nextStartedService
        assertEquals(AppWidgetService::class.java.name, started.component!!.className)
        Robolectric.buildService(AppWidgetService::class.java, started).create().startCommand(0, 1)

        assertEquals("Part Closure", awaitTitle(11, "Part Closure"))
    }

    @Test
    fun cancellingStopsThePlacedWidgetsRepeatingUpdate() {
        placeWidget(13)
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Counts only the alarms whose pending intent targets the small provider; any other
        // scheduled alarm is ignored.
        fun widgetAlarms() = alarms.scheduledAlarms.count { alarm ->
            alarm.operation?.let { shadowOf(it).savedIntent.component } == provider
        }
        // Placing the widget alone has already scheduled its repeating update.
        assertTrue(widgetAlarms() > 0)

        // As the app's start does before it asks the widgets to refresh.
        AppWidgetAlarms.cancelAll(context)
        assertEquals(0, widgetAlarms())
    }

    @Test
    fun bootRefreshesAndTapOpensLineStatus() {
        placeWidget(12)
        configure(12)
        // No service is run by hand here; the boot broadcast alone has to bring the title to the
        // line's status.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals("Part Closure", awaitTitle(12, "Part Closure"))

        // The click fires the view's pending intent, and the shadow application records the
        // activity it starts instead of launching it.
        widgets.getViewFor(12)!!.findViewById<View>(app.res.R.id.widget_background).performClick()
        val next = shadowOf(context as android.app.Application).nextStartedActivity
        assertNotNull(next)
        assertEquals(LineStatusForESubActivity::class.java.name, next.component!!.className)

        // The tap opens the widget's line: its details give the disruption's reason.
        Robolectric.buildActivity(LineStatusForESubActivity::class.java, next).setup()
        val end = System.currentTimeMillis() + 10_000
        // Polls the composed semantics tree for up to 10 s for a substring of the disruption's
        // reason.
        while (compose.onAllNodesWithText("No service between Charing Cross", substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "the widget's line details never shown" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyLineClosedReadsOnTheAllLinesWidget() {
        // The base URL is concatenated with "v4/LineStatus" directly, so it has to end in a slash.
        val lines = JSONObject(URL(LocalServer.server.baseUrl() + "v4/LineStatus").readText()).getJSONArray("lines")
        // Builds a state of the form {"lines":{"<id>":{"status":"Service Closed"},...}}, with one
        // entry for each line id the server listed.
        LineStatusScreenTest.changeState("""{"lines":{${(0 until lines.length()).joinToString(",") {
            """"${lines.getJSONObject(it).getString("id")}":{"status":"Service Closed"}""" }}}}""")
        try {
            // The all-lines entry is the first of the medium widget's choices.
            placeWidget(21, ComponentName(context, MediumAppWidgetLineStatus::class.java))
            configure(21, MediumWidgetConfigureActivity::class.java)
            val started = shadowOf(context as android.app.Application).nextStartedService
            Robolectric.buildService(AppWidgetService::class.java, started).create().startCommand(0, 1)
            // The expected subtitle is the app's own string resource, so the test follows any
            // change to its wording.
            val closed = context.getString(R.string.widget_lines_closed)
            val end = System.currentTimeMillis() + 20_000
            while (widgets.getViewFor(21)?.findViewById<TextView>(app.res.R.id.widget_subtitle)?.text?.toString() != closed) {
                check(System.currentTimeMillis() < end) { "the widget never said '$closed'" }
                // Advancing the clock 16 ms at a time lets frames and delayed posts run while the
                // refresh completes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                Thread.sleep(20)
            }

            // Drawn at the screen's width, its background read beside the texts.
            val widget = widgets.getViewFor(21)!!
            // With the w320dp and mdpi qualifiers the density is 1, so the width is 320 px.
            val width = context.resources.displayMetrics.widthPixels
            // Exact width, unspecified height: the widget takes its natural height, which sizes
            // the bitmap.
            widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            widget.layout(0, 0, width, widget.measuredHeight)
            val bitmap = Bitmap.createBitmap(width, widget.measuredHeight, Bitmap.Config.ARGB_8888)
            widget.draw(Canvas(bitmap))
            // The background is sampled 4 px inside the right edge at half height, beside the
            // texts rather than under them.
            val background = bitmap.getPixel(width - 4, widget.measuredHeight / 2)
            for (id in listOf(app.res.R.id.widget_title, app.res.R.id.widget_subtitle)) {
                val text = widget.findViewById<TextView>(id)
                // Or-ing in Color.BLACK sets the alpha to 0xFF, because calculateContrast rejects
                // a translucent background; 4.5:1 is the WCAG AA minimum for normal text.
                val contrast = ColorUtils.calculateContrast(text.currentTextColor, background or Color.BLACK)
                assertTrue("'${text.text}' reads at $contrast:1", contrast >= 4.5)
            }
        } finally {
            // Restores the server's normal data even when an assertion fails, so later tests see
            // open lines.
            LineStatusScreenTest.changeState("""{"reset":true}""")
        }
    }
}
