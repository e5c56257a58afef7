package search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.SearchBinding
import app.ui.binding.SearchListBinding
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
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchPointSheet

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

    /** The text box of a SearchView: shown, with room to type, and its hint. */
    private fun assertOpen(field: androidx.appcompat.widget.SearchView): EditText {
        val box = field.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        assertEquals(View.VISIBLE, box.visibility)
        assertTrue("the text box has no width", box.width > 0)
        return box
    }

    private fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]

    /**
     * With no history the hints play once as the history loads (on a background thread), from
     * the intro to the final one, then the field keeps the default hint.
     */
    @Test
    fun searchFieldOpensReadyToTypeWithItsHint() {
        val activity = openSearch()
        val box = assertOpen(bindingOf(activity).svLineStop)
        waitFor("the intro hint") { box.hint.toString() == activity.getString(R.string.search_hint_intro) }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals(activity.getString(R.string.search_hint_final), box.hint.toString())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(activity.getString(R.string.search_default_hint), box.hint.toString())
        assertTrue(box.hasFocus())
    }

    @Test
    fun startPointSheetLaysOutLabelFieldAndResultsInOrder() {
        val activity = openSearch()
        val bar = bindingOf(activity).toolbar.startPointBar
        assertTrue(bar.currentLocationContainer.performClick() || bar.locationUnavailableContainer.performClick())
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("MODAL_SEARCH_POINT") as SearchPointSheet
        val binding = SearchBinding.bind(sheet.requireView())
        // The sheet's first rows blank the hint for its hint dialog; its history, loaded on a
        // background thread, brings the hint back.
        waitFor("the sheet's hint") { assertOpen(binding.svLineStop).hint.isNotEmpty() }
        // the label and the close button share the first row, the field comes below, the results below it
        assertTrue(binding.btnClose.left >= binding.tvLabel.right)
        assertTrue(binding.svLineStop.top() >= binding.btnClose.top() + binding.btnClose.height)
        assertTrue(binding.rvSearchResults.top() >= binding.svLineStop.top() + binding.svLineStop.height)
    }
}
