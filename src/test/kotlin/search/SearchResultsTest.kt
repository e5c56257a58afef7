/*
 * Drives the search screen under Robolectric against a local server that starts once for the whole
 * class. Each test opens the screen through openSearch and types a query into the search view. It
 * then polls with waitFor, which idles the main looper until rows built from the server's
 * background answers reach the adapter. The row helpers read the adapter's item list to find a row
 * type's position, then scroll to it and click its view holder. Outcomes are read from the shadow
 * activity's started intents and result. Stop taps open a Compose dialog, so the compose rule's
 * clock is stepped by hand until the dialog appears.
 */
package search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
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
import app.ui.binding.SearchBinding
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerActivity
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineDetailStatusViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineViewState
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity
import uk.gov.valbelix.tflgo.view.ui.search.SearchPointSheet
import uk.gov.valbelix.tflgo.view.ui.search.SearchRow

/**
 * Typing a query on the search screen as the map starts it (ActivityNavigator.startSearch), on the
 * local server: results, and picking one.
 */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {

    /**
     * An empty compose rule launches no activity of its own; it only finds Compose content in the
     * activities the tests build. With auto-advance off, Compose frames move only when pickStop
     * calls advanceTimeByFrame inside its polling loop.
     */
    @get:Rule
    val compose = createEmptyComposeRule().apply { mainClock.autoAdvance = false }

    /**
     * The server starts before the first test and stops after the last, so every test in the class
     * shares one server and whatever state it holds.
     */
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
     * Passing false sets the text without submitting it. The wait needs more than one row, so a
     * query that yields a single row never satisfies it. The adapter!! throws if the list has no
     * adapter yet.
     */
    private fun type(activity: SearchActivity, query: String): SearchListBinding {
        val binding = bindingOf(activity)
        binding.svLineStop.setQuery(query, false)
        waitFor(what = "results for $query") { binding.rvSearchResults.adapter!!.itemCount > 1 }
        return binding
    }

    /**
     * The cast throws ClassCastException if the list holds any other adapter type.
     */
    private fun SearchListBinding.rows() = (rvSearchResults.adapter as app.search.adapter.SearchAdapter).items

    /** The adapter position of the first row of the given kind. */
    private inline fun <reified T : SearchRow> SearchListBinding.rowOf(): Int = rows().indexOfFirst { it is T }

    /**
     * getLocationInWindow fills index 0 with x and index 1 with y, so this is the view's top edge
     * in window coordinates, used to compare vertical order.
     */
    private fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]

    /**
     * Scrolling and then idling the looper lets the RecyclerView lay out the target row;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
     * then throws. A position of -1 from rowOf ends the same way. performClick returns true only
     * when a click listener ran.
     */
    private fun SearchListBinding.click(position: Int) {
        rvSearchResults.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rvSearchResults.findViewHolderForAdapterPosition(position)!!.itemView.performClick())
    }

    @Test
    fun queryShowsStopLineAndPlaceRows() {
        // rowOf returns -1 when no row of that kind exists, hence the >= 0 checks: the one query
        // must yield station, line and stop point rows together.
        val binding = type(openSearch(), "victoria")
        assertTrue(binding.rowOf<SearchRow.RailStationRow>() >= 0)
        assertTrue(binding.rowOf<SearchRow.LineRow>() >= 0)
        assertTrue(binding.rowOf<SearchRow.StopPointRow>() >= 0)
        assertEquals(View.VISIBLE, binding.rvSearchResults.visibility)
        // the rows are laid out on screen, below the app bar and the search field
        assertTrue(binding.rvSearchResults.childCount > 0)
        assertTrue(binding.svLineStop.width > 0)
        // Each view must start at or below the bottom of the one above it; for example, a toolbar
        // whose top is 0 and height 56 requires the field's top to be at least 56.
        assertTrue(binding.svLineStop.top() >= binding.toolbar.root.top() + binding.toolbar.root.height)
        assertTrue(binding.rvSearchResults.top() >= binding.svLineStop.top() + binding.svLineStop.height)
    }

    @Test
    fun lineOnlyQueryShowsTheLine() {
        // The test waits on isNotEmpty instead of calling type, because a line-only query may give
        // a single row, which type's more-than-one condition would never accept.
        val binding = bindingOf(openSearch())
        binding.svLineStop.setQuery("jubilee", false)
        waitFor(what = "results for jubilee") { binding.rows().isNotEmpty() }
        assertTrue(binding.rows().all { it is SearchRow.LineRow })
        // The first row's line id must equal the query text exactly.
        assertEquals("jubilee", (binding.rows().first() as SearchRow.LineRow).line.line.id)
        assertEquals(View.GONE, binding.llEmptyContainer.visibility)
    }

    @Test
    fun pickedLineOpensItsStatus() {
        val activity = openSearch()
        val binding = type(activity, "tram")
        // the tram stops among the results say they are tram stops
        val stop = binding.rows()[binding.rowOf<SearchRow.RailStationRow>()] as SearchRow.RailStationRow
        // The rail station row's secondary text must read exactly "Tram: Tram".
        assertEquals("Tram: Tram", stop.railStation.secondaryText)
        binding.click(binding.rowOf<SearchRow.LineRow>())
        // Robolectric's nextStartedActivity removes the intent it returns, so each started
        // activity can be read only once.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LineStatusForESubActivity::class.java.name, next.component?.className)

        // The status screen is built from the captured intent, so it receives the same extras the
        // search screen sent; setup runs create, start and resume.
        val status = Robolectric.buildActivity(LineStatusForESubActivity::class.java, next).setup()
        // ViewModelProvider on the activity returns the instance already held in its store under
        // this class, if one was created there.
        val viewModel = ViewModelProvider(status.get())[LineDetailStatusViewModel::class.java]
        // The safe cast counts any state other than LineData as not yet loaded.
        waitFor(what = "the tram's status") { (viewModel.state.value as? LineViewState.LineData)?.line?.id == "tram" }
        // closed, so its refresh stops
        status.pause().stop().destroy()
    }

    /** Picks the first stop of the query's results and taps one button of its action dialog. */
    private fun pickStop(activity: SearchActivity, binding: SearchListBinding, query: String, button: Int) {
        // Only a rail station row is awaited here, because that is the only row this helper taps.
        binding.svLineStop.setQuery(query, false)
        waitFor(what = "results for $query") { binding.rowOf<SearchRow.RailStationRow>() >= 0 }
        binding.click(binding.rowOf<SearchRow.RailStationRow>())
        // The button is given as a string resource id and resolved to text, because the dialog's
        // nodes are looked up by their text.
        val label = activity.getString(button)
        // Each poll steps one Compose frame and then looks for the label; runCatching turns the
        // failed assertion for a missing node into false, so the loop keeps waiting.
        waitFor(what = "the stop's action dialog") {
            compose.mainClock.advanceTimeByFrame()
            runCatching { compose.onNodeWithText(label).assertExists() }.isSuccess
        }
        compose.onNodeWithText(label).performClick()
    }

    @Test
    fun pickedStopReturnsToTheMap() {
        val activity = openSearch()
        // The button is the one labelled by ResIdsFour.informationLabel.
        pickStop(activity, bindingOf(activity), "victoria", app.res.ResIdsFour.informationLabel)
        // Idling lets the click's setResult and finish reach the activity before its result is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The chosen name travels back to the caller in the SELECTED_SEARCH_COMMON_NAME extra.
        assertTrue(result.resultIntent.getStringExtra("SELECTED_SEARCH_COMMON_NAME")!!.startsWith("Victoria"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun routesFromAChosenStartPointToAStop() {
        val activity = openSearch()
        val binding = bindingOf(activity)
        // the start point bar opens the start point sheet
        val bar = binding.toolbar.startPointBar
        // Only one of the two containers handles the tap, depending on whether a location is
        // available. The || short-circuits, so the second container is clicked only if the first
        // reports no listener.
        assertTrue(bar.currentLocationContainer.performClick() || bar.locationUnavailableContainer.performClick())
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if no fragment with this tag was added.
        val sheet = activity.supportFragmentManager.findFragmentByTag("MODAL_SEARCH_POINT") as SearchPointSheet
        pickBankIn(sheet)
        waitFor(what = "the start point") { bar.tvSelectedStartPoint.text.startsWith("Bank") }

        // Here the dialog button is ResIdsFour.goNowLabel instead of the information button.
        pickStop(activity, binding, "victoria", app.res.ResIdsFour.goNowLabel)
        // nextStartedActivity removes the intent when it reads it, so the poll keeps it in next;
        // reading it again afterwards would give null.
        var next: Intent? = null
        waitFor(what = "the journey planner") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(JourneyPlannerActivity::class.java.name, next!!.component?.className)
        // The journey intent carries the chosen start point under SELECTED_SEARCH_COMMON_NAME and
        // the picked stop under EXTRA_DESTINATION_NAME.
        assertTrue(next!!.getStringExtra("SELECTED_SEARCH_COMMON_NAME")!!.startsWith("Bank"))
        assertTrue(next!!.getStringExtra("EXTRA_DESTINATION_NAME")!!.startsWith("Victoria"))
    }

    /** Turned while the start point sheet is open, the start point picked in it is still shown. */
    @Test
    fun startPointPickedAfterTheScreenIsTurnedIsShown() {
        // This screen is built without openSearch's reorder flag and without its wait for history.
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchActivity::class.java)
        val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        val bar = bindingOf(controller.get()).toolbar.startPointBar
        assertTrue(bar.currentLocationContainer.performClick() || bar.locationUnavailableContainer.performClick())
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys the activity and builds a new one as a configuration change does; the
        // sheet must then come back under the same tag in the new activity's fragment manager.
        val turned = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = turned.supportFragmentManager.findFragmentByTag("MODAL_SEARCH_POINT") as SearchPointSheet
        pickBankIn(sheet)
        // The binding is taken again from the new activity, because the old views belong to the
        // destroyed one.
        val turnedBar = bindingOf(turned).toolbar.startPointBar
        waitFor(what = "the start point") { turnedBar.tvSelectedStartPoint.text.startsWith("Bank") }
    }

    /** Searches [sheet] for Bank and picks the first station it finds. */
    private fun pickBankIn(sheet: SearchPointSheet) {
        // The sheet is bound through its root view, which requireView returns only once the
        // sheet's view exists.
        val sheetBinding = SearchBinding.bind(sheet.requireView())
        // the sheet's history (its hint comes back with it) would replace the results found before it
        waitFor(what = "the sheet's history") { !sheetBinding.svLineStop.queryHint.isNullOrEmpty() }
        sheetBinding.svLineStop.setQuery("bank", false)
        // A lambda, so each poll reads the adapter's current items instead of a list captured
        // once.
        val rows = { (sheetBinding.rvSearchResults.adapter as app.search.adapter.SearchAdapter).items }
        waitFor(what = "start point results") { rows().any { it is SearchRow.RailStationRow } }
        val start = rows().indexOfFirst { it is SearchRow.RailStationRow }
        sheetBinding.rvSearchResults.scrollToPosition(start)
        shadowOf(Looper.getMainLooper()).idle()
        // The same scroll, idle and click sequence as click, applied to the sheet's own list.
        assertTrue(sheetBinding.rvSearchResults.findViewHolderForAdapterPosition(start)!!.itemView.performClick())
    }
}
