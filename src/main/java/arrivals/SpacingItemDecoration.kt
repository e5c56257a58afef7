package arrivals

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds spacing around list items, with extra top spacing on the first item
 */
class SpacingItemDecoration(
    private val sideSpacing: Int, private val bottomSpacing: Int,
    private val topSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = sideSpacing
        outRect.left = sideSpacing
        outRect.bottom = bottomSpacing
        // Only adapter position 0 gets top spacing. Other rows keep the zeroed top that
        // RecyclerView sets before this call.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topSpacing
        }
    }
}
