package search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.SearchListBinding
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uk.gov.valbelix.tflgo.view.ui.search.SearchActivity

/**
 * Opens search as the map's search card does, and waits until its history (loaded on a background
 * thread) is in: the screen leaves its loading state then, and a history coming in later would
 * replace what a query has found.
 */
internal fun openSearch(): SearchActivity {
    val intent = Intent(ApplicationProvider.getApplicationContext(), SearchActivity::class.java)
        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    waitFor("the search history") { bindingOf(search).loadingView.visibility != View.VISIBLE }
    return search
}

internal fun bindingOf(activity: Activity) =
    SearchListBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

/** Runs the main looper until [check] holds; the server answers on background threads. */
internal fun waitFor(what: String, timeoutMillis: Long = 15_000, check: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(20)
    }
    throw AssertionError("$what did not happen in $timeoutMillis ms")
}
