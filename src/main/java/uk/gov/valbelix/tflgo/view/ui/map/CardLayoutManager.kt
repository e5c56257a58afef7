/*
 * Lays map cards out in a horizontal row and sets each card's width as a side effect of the
 * layout-params check, which always returns true. Orientation, screen-width dimension and margin
 * are read once at construction, while the row width is read on every check.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import android.content.Context
import android.content.res.Configuration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenRes
import kotlin.math.roundToInt

class CardLayoutManager(private val context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    private val orientation: Int = context.resources.configuration.orientation

    private val screenWidth: Int =
        context.resources.getDimensionPixelSize(DimenRes.screenWidth)

    private val cardMarginPx: Int =
        context.resources.getDimensionPixelOffset(DimenRes.cardMargin)

    private val visibleCardCount = 3

    /**
     * Row width minus three margins, divided by the ratio and rounded; width 1080 and margin 20
     * give 1020, so 2.5 gives 408 and 1.8 gives 567.
     */
    private fun calculateCardWidth(ratio: Float): Int =
        ((width - cardMarginPx * visibleCardCount) / ratio).roundToInt()

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = context.resources.getDimensionPixelSize(DimenRes.landscapeCardWidth)
        } else {
            // Use the first ratio whose card width exceeds the dimension threshold
            CARD_RATIOS.forEach {
                val cardWidth = calculateCardWidth(it)
                // Ratios fall, so widths grow; with screenWidth 500, the first width above it is
                // 567 at ratio 1.8.
                if (screenWidth < cardWidth) {
                    lp.width = cardWidth
                    return true
                }
            }
            // Reached only when no width exceeds screenWidth.
            lp.width = calculateCardWidth(1.8f)
        }
        return true
    }

    private companion object {

        private val CARD_RATIOS = listOf<Float>(2.5f, 2.4f, 2.3f, 2.2f, 2.1f, 1.8f)
    }
}
