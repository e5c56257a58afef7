/*
 * Measures a view group and then lays out its whole tree by hand, sizing views to their measured
 * size without waiting for a normal layout pass. measureAndLayout measures first, and
 * layoutChildren then walks every visible view depth-first. It moves right and bottom edges for
 * wrap-content sides, or for every side when matchParent is true. A final requestLayout asks for a
 * regular pass afterwards.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

object ViewLayoutHelper {

    private fun layoutChildren(view: View, matchParent: Boolean) {
        // Returning before the child loop skips the gone view's entire subtree.
        if (view.visibility == View.GONE) return

        // True if either dimension is wrap-content or matchParent is set; each side is then
        // checked again on its own below.
        val updateView =
            view.layoutParams.width == WRAP_CONTENT || matchParent || (view.layoutParams.height == WRAP_CONTENT || matchParent)

        if (updateView) {

            var newRight = view.right
            var newBottom = view.bottom

            var shouldLayout = false

            val updateWidth = view.layoutParams.width == WRAP_CONTENT || matchParent

            if (updateWidth) {
                // A zero measured size leaves that edge where it is. Otherwise, for example, left
                // 10 with measuredWidth 120 gives right 130.
                if (view.measuredWidth > 0) {
                    newRight = view.left + view.measuredWidth
                    shouldLayout = true
                }
            }

            val updateHeight = (view.layoutParams.height == WRAP_CONTENT || matchParent)

            if (updateHeight) {
                if (view.measuredHeight > 0) {
                    newBottom = view.top + view.measuredHeight
                    shouldLayout = true
                }
            }

            // Left and top are always kept; layout runs only when at least one edge moved.
            if (shouldLayout) {
                view.layout(view.left, view.top, newRight, newBottom)
            }
        }

        // Children are visited whether or not this view was resized, and they use the same
        // matchParent flag.
        if (view is ViewGroup) {
            val viewGroup = view as ViewGroup
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)

                layoutChildren(child, matchParent)
            }
        }
    }

    fun measureAndLayout(view: ViewGroup, matchParent: Boolean) {
        // A side with a fixed size and a nonzero current size is measured exactly, e.g.
        // MATCH_PARENT at width 400 gives EXACTLY 400. Wrap-content, or a view not yet laid out
        // with width 0, gets UNSPECIFIED so the content picks the size.
        val widthMeasureSpec =
            if (view.layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && view.width > 0) {
                View.MeasureSpec.makeMeasureSpec(
                    view.width,
                    View.MeasureSpec.EXACTLY
                )
            } else {
                View.MeasureSpec.UNSPECIFIED
            }

        val heightMeasureSpec =
            if (view.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && view.height > 0) {
                View.MeasureSpec.makeMeasureSpec(
                    view.height,
                    View.MeasureSpec.EXACTLY
                )
            } else {
                View.MeasureSpec.UNSPECIFIED
            }

        view.measure(widthMeasureSpec, heightMeasureSpec)

        layoutChildren(view, matchParent)

        // The next regular layout pass may replace the bounds set by hand above.
        view.requestLayout()
    }
}
