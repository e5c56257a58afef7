package start

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.res.ResIdsFour
import java.io.File
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.onboarding.OnboardingActivity

/**
 * Launches the app as a user would on a first start: the home screen's launcher intent opens the
 * splash, the splash hands over to onboarding, the user allows anonymous usage data there, and the
 * map opens. The map is drawn into a PNG in `app.outDir` (the pom sets it), so a run shows what
 * the app looks like.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    /** Compose draws the onboarding screen; the rule finds its nodes as a user sees them. */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val application: Application
        get() = ApplicationProvider.getApplicationContext()

    @Test
    fun launchToMap() {
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)
        assertNotNull("the manifest names no launcher", launch)
        val splash = start(launch!!)

        val toOnboarding = awaitStartedActivity(splash)
        assertEquals(OnboardingActivity::class.java.name, toOnboarding.component?.className)
        val onboarding = start(toOnboarding)

        // The consent button of the onboarding screen, found by its text as a user would.
        val allow = onboarding.getString(ResIdsFour.allowAnonymousUsage)
        compose.onNodeWithText(allow).performClick()
        compose.waitForIdle()

        val toMap = awaitStartedActivity(onboarding)
        assertEquals(MapActivity::class.java.name, toMap.component?.className)
        val map = start(toMap)
        settle()

        val file = saveScreen(map, "map.png")
        assertTrue("no screenshot at $file", file.length() > 0)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun awaitStartedActivity(activity: Activity, timeoutMillis: Long = 15_000): Intent {
        val shadow = shadowOf(activity)
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadow.nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing in $timeoutMillis ms")
    }

    /**
     * Draws the window's decor view into a bitmap of the screen's size and writes it as a PNG.
     */
    private fun saveScreen(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        view.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File(System.getProperty("app.outDir") ?: "target/screenshots").apply { mkdirs() }
        val file = File(dir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @After
    fun clearPreferences() {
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
