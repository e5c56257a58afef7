/*
 * Controls ItemTouchHelper drag behaviour for the card list: only unselected card items can be
 * dragged, and each accepted move between two card items is handed to the adapter's onCardMoved.
 * Swiping stays off until setSwipeEnabled(true) is called, since the flag starts false. While a
 * child is drawn, its horizontal and vertical offsets are first clamped so the view is painted
 * inside the RecyclerView.
 */
package app.mitevia.ui

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The constructor registers drag directions 3 and swipe directions 0, but getMovementFlags below
 * decides the flags per holder instead.
 */
class SwipeCallback(private val adapter: CardAdapter) : ItemTouchHelper.SimpleCallback(3, 0) {

    private var _isSwipeEnabled = false

    fun setSwipeEnabled(isSwipeEnabled: Boolean) {
        _isSwipeEnabled = isSwipeEnabled
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return _isSwipeEnabled
    }

    /**
     * Unselected CardItemViewHolder items get drag directions 3; selected ones and every other holder type get 0.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder) {
            is CardItemViewHolder -> {
                if (!viewHolder.isSelected()) ItemTouchHelper.Callback.makeMovementFlags(3, 0)
                else 0
            }

            else -> {
                0
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Only moves between two CardItemViewHolder items reach the adapter; any other pair is
        // refused with false.
        return if (viewHolder is CardItemViewHolder && target is CardItemViewHolder) {
            adapter.onCardMoved(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition(), viewHolder)
            // Returning true tells ItemTouchHelper the item has moved to the target's position,
            // after which it calls onMoved.
            true
        } else {
            false
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        var dXClamped = dX
        var dYClamped = dY

        // Each axis is clamped on its own, against the RecyclerView's size in that axis, before
        // the default drawing translates the view.
        dXClamped = clampOffset(
            parentSize = recyclerView.width,
            viewStart = viewHolder.itemView.left,
            viewEnd = viewHolder.itemView.right,
            offset = dXClamped
        )

        dYClamped = clampOffset(
            parentSize = recyclerView.height,
            viewStart = viewHolder.itemView.top,
            viewEnd = viewHolder.itemView.bottom,
            offset = dYClamped
        )

        super.onChildDraw(
            canvas,
            recyclerView,
            viewHolder,
            dXClamped,
            dYClamped,
            actionState,
            isCurrentlyActive
        )
    }

    // Limits the offset so the dragged view stays within the parent's bounds.
    private fun clampOffset(parentSize: Int, viewStart: Int, viewEnd: Int, offset: Float): Float {
        var offsetClamped = offset

        val topBoundary = 0
        val bottomBoundary = parentSize

        val topOffsetPosition = viewStart + offsetClamped
        val overOffsetTop = topBoundary - topOffsetPosition

        val bottomOffsetPosition = viewEnd + offsetClamped
        val overOffsetBottom = bottomOffsetPosition - bottomBoundary

        // Only one side is corrected; if the view is larger than the parent, both sides overflow
        // and the top correction wins. Example: parent 1000, view 100..300, offset -150 puts the
        // top at -50, so the offset becomes -100; view 700..900 with offset 200 puts the bottom at
        // 1100, so the offset becomes 100.
        when {
            overOffsetTop > 0 -> {
                offsetClamped += overOffsetTop
            }

            overOffsetBottom > 0 -> {
                offsetClamped -= overOffsetBottom
            }
        }
        return offsetClamped
    }
}
