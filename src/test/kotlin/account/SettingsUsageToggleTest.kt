package account

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import appcomponent.AppGraph
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.gov.valbelix.tflgo.payments.settings.ui.SettingsActivity

/**
 * The settings screen's usage-data switch stores the choice in the shared preferences and turns
 * analytics tracking on and off with it; the choice is shown again when the screen reopens.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsUsageToggleTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private val graph: AppGraph
        get() = (context as GeneratedComponentManager<*>).generatedComponent() as AppGraph

    /** The screen's switches in order: save search history, then share usage data. */
    private fun usageSwitch() = compose.onAllNodes(isToggleable())[1]

    @Test
    fun usageToggleIsStored() {
        assertFalse(graph.sharedPreferencesStorage.isUsageData())
        val first = ActivityScenario.launch(SettingsActivity::class.java)
        usageSwitch().assertIsOff().performScrollTo().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(graph.sharedPreferencesStorage.isUsageData())
        assertTrue(graph.analyticsUtil.isTrackingEnabled)
        first.close()

        ActivityScenario.launch(SettingsActivity::class.java)
        usageSwitch().assertIsOn().performScrollTo().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(graph.sharedPreferencesStorage.isUsageData())
        assertFalse(graph.analyticsUtil.isTrackingEnabled)
    }
}
