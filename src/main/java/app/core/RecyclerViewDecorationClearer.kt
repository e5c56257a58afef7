/*
 * Removes every decoration from a RecyclerView by deleting index 0 until the count reaches zero.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewDecorationClearer {
    fun RecyclerView.removeAllItemDecorations() {
        while (itemDecorationCount > 0) {
            removeItemDecorationAt(0)
        }
    }
}
