package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item the same offsets: horizontal on both sides, top above and bottom below, so
 * neighbouring items end up top plus bottom apart.
 */
class ItemSpacingDecoration(
    private val horizontal: Int,
    private val top: Int,
    private val bottom: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontal
        outRect.right = horizontal
        outRect.top = top
        outRect.bottom = bottom
    }
}
