/*
 * Builds the small widget's configure screen for widget id 7, lays its line list out by hand,
 * clicks the radio button in the first row, and then reads the saved line back through
 * SharedPreferencesStorage and checks the screen's result code.
 */
package widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.SmallWidgetConfigureActivity

/**
 * Picking a line in the small widget's configure screen saves it for the widget id and returns OK.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetConfigureTest {

    @Test
    fun configureSavesTheLine() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SmallWidgetConfigureActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
        val activity = Robolectric.buildActivity(SmallWidgetConfigureActivity::class.java, intent).setup().get()

        // The list gets an explicit measure and a layout at a fixed 1080x1920 size so that its
        // rows exist as views; without them findViewHolderForAdapterPosition(0) can return null,
        // and the !! fails the test.
        val list = activity.findViewById<RecyclerView>(app.res.R.id.linesListRv)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(app.res.R.id.widget_line_radio).performClick()

        // The id 7 put in the intent is the key the choice is stored under, and the first row's
        // line is expected to be "bakerloo".
        assertEquals("bakerloo", SharedPreferencesStorage(activity.application).getAppWidgetLineStatus(7))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
