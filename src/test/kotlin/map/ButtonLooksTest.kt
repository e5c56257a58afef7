package map

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.preferences.SharedPreferencesStorage
import app.search.StopPointItem
import app.settings.PreferenceKey
import bottomsheet.ActivityNavigator
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerActivity
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity

/**
 * Buttons without words of their own show an image with a word on it: on the map, step-free,
 * account and locate me; in the journey planner's app bar, options, back and close; the line status
 * widget's refresh. Buttons with different actions show different images.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ButtonLooksTest {

    private var plannerScreen: ActivityController<JourneyPlannerActivity>? = null

    private val application: android.app.Application
        get() = ApplicationProvider.getApplicationContext()

    @Test
    fun mapControlsLookApart() {
        SharedPreferencesStorage(application).setPreference(PreferenceKey.ONBOARDING, true)
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val location = map.findViewById<View>(R.id.fabLocation)
        assertApart(
            map.findViewById<ImageView>(R.id.fabObdeVio).drawable,
            map.findViewById<ImageView>(R.id.fabUser).drawable,
            location.foreground,
        )
    }

    @Test
    fun plannerAppBarButtonsLookApart() {
        // Frames only as the clock moves: the results' loading bar animates for ever.
        ShadowChoreographer.setPaused(true)
        // As search opens the planner for a place.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val to = StopPointItem("940GZZLUOXC", "940GZZLUOXC", emptyList(), "Oxford Circus", "", "Oxford Circus", "")
        ActivityNavigator.startJourneyPlannerFromPlace(host, null, to, null)
        val screen = Robolectric.buildActivity(JourneyPlannerActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup()
        plannerScreen = screen
        val planner = screen.get()
        shadowOf(Looper.getMainLooper()).idle()

        // Options, back and close.
        assertApart(*listOf(R.id.first_button, R.id.left_button, R.id.third_button)
            .map { planner.findViewById<TFLTopAppBarButtonView>(it).shownIcon() }
            .toTypedArray())
    }

    @Test
    fun widgetRefreshShowsItsWord() {
        // As the home screen places a small line status widget: its placeholder until a line is chosen, with its refresh.
        val widgets = shadowOf(AppWidgetManager.getInstance(application))
        val provider = ComponentName(application, SmallAppWidgetLineStatus::class.java)
        widgets.bindAppWidgetId(31, provider)
        application.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(31)))
        shadowOf(Looper.getMainLooper()).idle()
        assertApart(widgets.getViewFor(31)!!.findViewById<ImageView>(R.id.widget_refresh).drawable)
    }

    private fun TFLTopAppBarButtonView.shownIcon(): Drawable? {
        fun View.imageButton(): ImageButton? = this as? ImageButton
            ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).imageButton() } }
        return imageButton()?.drawable
    }

    /** Each is an image file, and no two show the same picture. */
    private fun assertApart(vararg shown: Drawable?) {
        val bitmaps = shown.map {
            assertTrue("not an image file: $it", it is BitmapDrawable)
            (it as BitmapDrawable).bitmap
        }
        for (i in bitmaps.indices) for (j in i + 1 until bitmaps.size) {
            assertFalse("buttons $i and $j look the same", bitmaps[i].sameAs(bitmaps[j]))
        }
    }

    @After
    fun tearDown() {
        // No composition of the planner's runs on into the next test.
        plannerScreen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(false)
        application.getSharedPreferences("Shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }

    companion object {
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
