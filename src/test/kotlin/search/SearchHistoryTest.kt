/*
 * Drives search history through the real screens. The settings screen's switch and confirm dialog
 * turn saving on, search screens opened one after another show what was saved, and the database is
 * read directly to confirm saves and deletes. Saving and deleting happen on background threads, so
 * the database is read with blocking calls on the io scheduler and polled with waitFor. Rows are
 * read from the adapter's item list, but clicks and swipes need the row's view, so a row is
 * scrolled to and laid out first.
 */
package search

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.navigation.ResourceIds
import app.res.R
import app.search.adapter.SearchAdapter
import app.search.StopPointItem
import app.ui.binding.SearchListBinding
import io.reactivex.schedulers.Schedulers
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
import org.robolectric.shadows.ShadowDialog
import testsupport.LocalServer
import testsupport.SignedIn
import uk.gov.valbelix.tflgo.payments.settings.ui.SettingsActivity
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchRow

/**
 * Search history in the app's database, switched on from the settings screen: a picked place
 * (its details from the geocode endpoint) opens the journey planner and is kept; the next search
 * lists it; a swipe deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {

    /**
     * Compose's clock advances only when a test asks, which is why the settings steps advance it
     * one frame before looking up nodes.
     */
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

    /**
     * The adapter's list holds every row, including those scrolled off screen, so reading it needs
     * no layout.
     */
    private fun SearchListBinding.rows() = (rvSearchResults.adapter as SearchAdapter).items

    /** The history in the app's database, read off the main thread as the app reads it. */
    private fun saved() = SignedIn.graph.searchHistoryRepository.observeItems().subscribeOn(Schedulers.io()).blockingGet()

    /** Turns saving on with the settings screen's switch and its confirm dialog. */
    private fun enableSavingInSettings() {
        // The settings activity is built and left open; clearingHistoryInSettingsEmptiesIt later
        // taps its clear history label.
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        compose.mainClock.advanceTimeByFrame()
        // The first toggleable node on the settings screen is taken to be the saving switch.
        compose.onAllNodes(isToggleable())[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The switch asks for confirmation, and saving is on only once the positive button is
        // pressed.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A left swipe across the row, as a finger does it. */
    private fun swipeLeft(binding: SearchListBinding, position: Int) {
        val rv = binding.rvSearchResults
        val row = rv.findViewHolderForAdapterPosition(position)!!.itemView
        val y = row.top + row.height / 2f
        // With a 1000 pixel wide list, the finger goes down at x 900 and moves 20 times by 40 to x
        // 100, 10 ms apart. It lifts at 210 ms, and the whole swipe stays at the row's vertical
        // middle.
        var x = rv.width * 0.9f
        val down = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..20) {
            x -= rv.width * 0.04f
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 210, MotionEvent.ACTION_UP, x, y, 0))
        // Two seconds of looper time let the swipe animation and the removal that follows it
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }

    @Test
    fun pickedPlaceIsSavedListedAndSwipedAway() {
        enableSavingInSettings()

        val search = openSearch()
        val binding = bindingOf(search)
        binding.svLineStop.setQuery("victoria", false)
        waitFor("results") { binding.rows().any { it is SearchRow.StopPointRow } }
        val place = binding.rows().indexOfFirst { it is SearchRow.StopPointRow }
        // The row's holder exists only once the list has laid it out, so the row is scrolled to
        // and the looper idled before the click.
        binding.rvSearchResults.scrollToPosition(place)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.rvSearchResults.findViewHolderForAdapterPosition(place)!!.itemView.performClick())
        var next: Intent? = null
        // nextStartedActivity removes the intent as it returns it, so the first non-null one is
        // kept in next.
        waitFor("the journey planner") { shadowOf(search).nextStartedActivity?.also { next = it } != null }
        assertEquals(JourneyPlannerActivity::class.java.name, next!!.component?.className)
        // the place's point comes from its details (geocode)
        assertTrue(next!!.getStringExtra("EXTRA_DESTINATION_CODE")!!.contains("51.4959"))
        // saved on a background thread
        waitFor("the place saved") { saved().isNotEmpty() }

        // the next search lists the saved place
        val again = bindingOf(openSearch())
        waitFor("the history") {
            again.rows().any { it is SearchRow.StopPointRow && it.stopPoint.primaryText == "Westminster Cathedral" }
        }
        val saved = again.rows().indexOfFirst { it is SearchRow.StopPointRow }
        swipeLeft(again, saved)
        // Checked at once after the swipe: the list must drop the row before the database delete,
        // which is awaited below.
        assertTrue(again.rows().none { it is SearchRow.StopPointRow })
        // and it is gone from the database too
        waitFor("the place deleted") { saved().isEmpty() }
        val third = bindingOf(openSearch())
        assertTrue(third.rows().none { it is SearchRow.StopPointRow })
    }

    @Test
    fun savedStopNoLongerListedStillShowsTheHistory() {
        enableSavingInSettings()
        // saved earlier, and since gone from the stop points the server lists
        val gone = StopPointItem("940GZZGONE", "1099999", listOf(), "Old Halt", "", "Old Halt", "")
        // blockingAwait finishes the save on the io thread before the search screen opens, so the
        // history is there from the start.
        SignedIn.graph.searchHistoryRepository.save(gone).subscribeOn(Schedulers.io()).blockingAwait()

        val listed = bindingOf(openSearch())
        // The stop, saved as a StopPointItem, is expected back as a rail station row with its
        // name, even though the server no longer lists it.
        assertTrue(listed.rows().any { it is SearchRow.RailStationRow && it.railStation.primaryText == "Old Halt" })
    }

    /** The footer below the history, tapped, tells of the location's use and keeps the history. */
    @Test
    fun locationNoteBelowTheHistoryKeepsIt() {
        enableSavingInSettings()
        val stop = StopPointItem("940GZZLUVIC", "1000248", listOf(), "Victoria", "", "Victoria", "")
        SignedIn.graph.searchHistoryRepository.save(stop).subscribeOn(Schedulers.io()).blockingAwait()

        val binding = bindingOf(openSearch())
        // indexOf finds the footer by equality with SearchRow.FooterRow.
        val footer = binding.rows().indexOf(SearchRow.FooterRow)
        binding.rvSearchResults.scrollToPosition(footer)
        shadowOf(Looper.getMainLooper()).idle()
        val row = binding.rvSearchResults.findViewHolderForAdapterPosition(footer)!!.itemView
        assertTrue(row.findViewById<View>(R.id.drawable_image_view).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        // After the tap, the saved stop must still be listed.
        assertTrue(binding.rows().any { it is SearchRow.RailStationRow && it.railStation.primaryText == "Victoria" })
    }

    @Test
    fun clearingHistoryInSettingsEmptiesIt() {
        enableSavingInSettings()
        val search = openSearch()
        val binding = bindingOf(search)
        binding.svLineStop.setQuery("victoria", false)
        // This time a line row is picked, so the history is checked with a line rather than a
        // place.
        waitFor("results") { binding.rows().any { it is SearchRow.LineRow } }
        val line = binding.rows().indexOfFirst { it is SearchRow.LineRow }
        binding.rvSearchResults.scrollToPosition(line)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(binding.rvSearchResults.findViewHolderForAdapterPosition(line)!!.itemView.performClick())
        waitFor("the line saved") { saved().isNotEmpty() }
        val listed = bindingOf(openSearch())
        waitFor("the history") { listed.rows().any { it is SearchRow.LineRow } }

        // the settings screen (still open) clears the history
        compose.mainClock.advanceTimeByFrame()
        // The compose rule now finds the settings screen built in enableSavingInSettings; one
        // frame is advanced first because the clock does not run on its own.
        compose.onNodeWithText(search.getString(ResourceIds.clearHistoryLabel)).performClick()
        waitFor("the history cleared") { saved().isEmpty() }
        val cleared = bindingOf(openSearch())
        assertTrue(cleared.rows().none { it is SearchRow.LineRow })
    }
}
