/*
 * Gives every item equal left and right padding and uses innerSpacing above and below, swapping in
 * the edge values for the first item's top and the last item's bottom.
 */
package app.lines

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val innerSpacing: Int,
    private val sideSpacing: Int,
    private val topEdgeSpacing: Int = 0,
    private val bottomEdgeSpacing: Int = 0
) : RecyclerView.ItemDecoration() {
    private fun RecyclerView.isFirstItem(view: View): Boolean {
        return getChildAdapterPosition(view) == 0
    }
    private fun RecyclerView.isLastItem(view: View): Boolean {
        return adapter?.run { getChildAdapterPosition(view) == itemCount -1 } ?: false
    }
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.apply {
            right = sideSpacing
            left = sideSpacing
            // Two neighbours each add innerSpacing, so the gap between them is twice innerSpacing;
            // a lone item is both first and last and gets both edge values.
            bottom = if (parent.isLastItem(view)) bottomEdgeSpacing else innerSpacing
            top = if (parent.isFirstItem(view)) topEdgeSpacing else innerSpacing
        }
    }
}
