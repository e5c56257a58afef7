/*
 * Walks the search screen's promoted places path end to end on a Robolectric activity. The
 * carousel loads, and tapping its first item adds a cover fragment. Tapping the cover's badge adds
 * an article fragment, and the article's map block starts the street map activity. Between steps
 * the main looper is idled so that posted clicks and fragment transactions run, and loaded content
 * is polled with waitFor. Fragments are found with single(), which fails if there are none or
 * several.
 */
package search

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.articles.MapViewHolder
import app.articles.PromotedPlaceCarouselAdapter
import app.ui.binding.SearchListBinding
import cyrarel.MelteViaFragment
import cyrarel.PromotedPlaceCoverFragment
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
import uk.gov.valbelix.tflgo.view.ui.stopview.map.StopStreetMapActivity

/**
 * The promoted places of the search screen, from the local server's list: the carousel, a
 * place's cover, its article blocks, and the street map opened from the article's map block.
 */
@RunWith(RobolectricTestRunner::class)
class PromotedPlacesTest {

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

    /**
     * Only attached children are covered, so a block must be laid out on screen to be found.
     */
    private fun RecyclerView.holders() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }

    @Test
    fun placeOpensItsArticleAndTheStreetMap() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SearchActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // The first child of the content frame is the layout root that SearchListBinding binds.
        val binding = SearchListBinding.bind(search.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        waitFor("the promoted places carousel") { binding.rvMelteVia.childCount > 0 }
        assertTrue(binding.rvMelteVia.getChildAt(0).performClick())
        shadowOf(Looper.getMainLooper()).idle()

        val cover = search.supportFragmentManager.fragments.filterIsInstance<PromotedPlaceCoverFragment>().single()
        val pager = cover.requireView().findViewById<ViewPager2>(R.id.promotedPlaceCoverViewPager)
        // ViewPager2 holds its pages in an internal RecyclerView, its first child; that list's
        // holders give access to the page bindings.
        val pages = pager.getChildAt(0) as RecyclerView
        // The page is bound only after layout, so the holder for the current item can be null
        // until then.
        waitFor("the cover page") { pages.findViewHolderForAdapterPosition(pager.currentItem) != null }
        val page = pages.findViewHolderForAdapterPosition(pager.currentItem) as PromotedPlaceCarouselAdapter.CarouselViewHolder
        assertTrue(page.binding.badgeImage.performClick())
        shadowOf(Looper.getMainLooper()).idle()

        val article = search.supportFragmentManager.fragments.filterIsInstance<MelteViaFragment>().single()
        val blocks = article.requireView().findViewById<RecyclerView>(R.id.articleList)
        // title, text, image, map and link
        assertEquals(5, blocks.adapter!!.itemCount)
        // Looked up among the on-screen holders rather than the adapter items, because a click
        // needs a bound view.
        val map = blocks.holders().filterIsInstance<MapViewHolder>().single()
        assertTrue(map.binding.leadingIcon.performClick())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(StopStreetMapActivity::class.java.name, shadowOf(search).nextStartedActivity.component?.className)
    }
}
