/*
 * Draws a black background and an icon behind list rows as they are swiped left. The background is
 * clipped to the strip the row has uncovered, and the icon is pinned near the row's right edge.
 * Subclasses supply what a completed swipe does.
 */
package app.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.search.adapter.ImageViewHolder
import app.search.adapter.LocationViewHolder

/**
 * Passing 0 allows no drag directions, and LEFT enables left swipes only.
 */
abstract class SwipeRevealCallback(
    context: Context
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val backgroundPaint: Paint = Paint().apply {
        color = Color.BLACK
    }

    /**
     * The !! throws during construction if the drawable cannot be loaded.
     */
    private var icon: Drawable = context.getDrawable(DrawableRes.swipeIcon)!!

    /**
     * Returning false means rows are never reordered by dragging.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Image and location rows return before any drawing, including the superclass call that
        // moves the row with the finger, so they show neither the background nor any swipe
        // movement.
        if (viewHolder is ImageViewHolder) return
        if (viewHolder is LocationViewHolder) return

        val itemView = viewHolder.itemView
        // This centres the icon vertically. For example, a 100px row with a 24px icon gives a
        // margin of 38.
        val iconMarginVertical = (itemView.height - icon.intrinsicHeight) / 2

        // save and restore keep the clip from affecting later drawing on the shared canvas.
        c.save()
        clipToSwipedArea(c, itemView, dX)
        c.drawPaint(backgroundPaint)

        setIconBounds(itemView, iconMarginVertical)
        icon.draw(c)
        c.restore()
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private fun clipToSwipedArea(canvas: Canvas, itemView: View, dX: Float) {
        // dX is negative for a left swipe, so right plus dX marks the uncovered strip. For
        // example, right 1080 and dX -200 clip 880 to 1080.
        canvas.clipRect(
            itemView.right + dX.toInt(),
            itemView.top,
            itemView.right,
            itemView.bottom
        )
    }

    private fun setIconBounds(itemView: View, iconMarginVertical: Int) {
        // The icon is inset from the right edge by the vertical margin, and its height equals the
        // row height minus twice that margin.
        icon.setBounds(
            itemView.right - iconMarginVertical - icon.intrinsicWidth,
            itemView.top + iconMarginVertical,
            itemView.right - iconMarginVertical,
            itemView.bottom - iconMarginVertical
        )
    }

}
