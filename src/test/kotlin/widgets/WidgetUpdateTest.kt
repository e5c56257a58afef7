package widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.SmallWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.utils.AppWidgetService
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity

/**
 * The small line status widget as the host runs it: a placed widget shows the placeholder until
 * configured; after configure the service's refresh renders the line's status from the local
 * server; boot refreshes it; a tap opens its line's status.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {

    companion object {
        @BeforeClass @JvmStatic fun start() = LocalServer.start()
        @AfterClass @JvmStatic fun stop() = LocalServer.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val widgets: ShadowAppWidgetManager get() = shadowOf(AppWidgetManager.getInstance(context))
    private val provider get() = ComponentName(context, SmallAppWidgetLineStatus::class.java)

    /** The host places a widget: binds the id and sends the provider its first update. */
    private fun placeWidget(id: Int) {
        widgets.bindAppWidgetId(id, provider)
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun configure(id: Int) {
        val intent = Intent(context, SmallWidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val activity = Robolectric.buildActivity(SmallWidgetConfigureActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(app.res.R.id.linesListRv)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(app.res.R.id.widget_line_radio).performClick()
    }

    private fun awaitTitle(id: Int, text: String): String? {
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
        assertEquals("", widgets.getViewFor(11)!!.findViewById<TextView>(app.res.R.id.widget_title).text.toString())

        configure(11)
        val started = shadowOf(context as android.app.Application).nextStartedService
        assertEquals(AppWidgetService::class.java.name, started.component!!.className)
        Robolectric.buildService(AppWidgetService::class.java, started).create().startCommand(0, 1)

        assertEquals("Part Closure", awaitTitle(11, "Part Closure"))
    }

    @Test
    fun bootRefreshesAndTapOpensLineStatus() {
        placeWidget(12)
        configure(12)
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals("Part Closure", awaitTitle(12, "Part Closure"))

        widgets.getViewFor(12)!!.findViewById<View>(app.res.R.id.widget_background).performClick()
        val next = shadowOf(context as android.app.Application).nextStartedActivity
        assertNotNull(next)
        assertEquals(LineStatusForESubActivity::class.java.name, next.component!!.className)

        // The tap opens the widget's line: its details give the disruption's reason.
        Robolectric.buildActivity(LineStatusForESubActivity::class.java, next).setup()
        val end = System.currentTimeMillis() + 10_000
        while (compose.onAllNodesWithText("No service between Charing Cross", substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < end) { "the widget's line details never shown" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
