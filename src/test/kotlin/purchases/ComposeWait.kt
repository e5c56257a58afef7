package purchases

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Shadows.shadowOf

/** Runs compose's clock and the main looper until [until] holds; the server answers on other threads. */
internal fun ComposeTestRule.await(until: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!until()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        mainClock.advanceTimeBy(50)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}
