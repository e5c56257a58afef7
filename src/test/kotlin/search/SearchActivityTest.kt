package search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.ui.binding2.SearchListBinding
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.LocalServer
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity

/**
 * The search screen as the program starts it (ActivityNavigator.startSearch from the map's search
 * bar), on the local server.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    // The screen's loading animation repeats forever; the rule's clock advances only when asked.
    @get:Rule
    val compose = createEmptyComposeRule().apply { mainClock.autoAdvance = false }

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

    private fun rootOf(activity: Activity) = SearchListBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

    @Test
    fun emptyQueryShowsTheDefaultStateWithoutResults() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        val binding = rootOf(controller.get())
        binding.svLineStop.setQuery("", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, binding.rvSearchResults.adapter!!.itemCount)
        assertEquals(android.view.View.VISIBLE, binding.llEmptyContainer.visibility)
        assertEquals("Search for stations, bus stops, lines and places.", binding.tvEmptyMessage.text.toString())
    }
}
