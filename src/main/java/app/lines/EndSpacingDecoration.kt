/*
 * Adds spacing to the left of every item and to the right of the last one only, so the gap between
 * neighbours and at both ends equals spacing.
 */
package app.lines

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EndSpacingDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {
    private fun isLastItem(parent: RecyclerView, view: View): Boolean {
        // With no adapter attached this yields false, so no item gets the right spacing.
        return parent.adapter?.run { parent.getChildAdapterPosition(view) == itemCount -1 } ?: false
    }
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.apply {
            left = spacing
            right = if (isLastItem(parent, view)) spacing else 0
        }
    }
}
