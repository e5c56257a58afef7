/*
 * Pads every item by the same amounts on all sides, so adjacent items end up separated by twice
 * the given spacing.
 */
package app.lines

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.apply {
            bottom = verticalSpacing
            top = verticalSpacing
            right = horizontalSpacing
            left = horizontalSpacing
        }
    }
}
