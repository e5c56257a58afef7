/*
 * Displays a row of lines and, while being measured, steps to a more compact presentation when
 * they don't fit the width offered. The overflowMode setter keeps three things in step: it
 * rebuilds the layout manager, replaces the item decoration, and pushes the mode to the adapter
 * before reattaching it. The reversed setter only swaps the layout manager. Both factory methods
 * read the current overflowMode, so it must be stored before they are called.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.LineDisruptionsBinding
import app.res.DimenRes
import uk.gov.valbelix.tflgo.entities.Line
import app.core.RecyclerViewDecorationClearer
import app.lines.SpacingDecoration

class LineDisruptionsView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private val binding = LineDisruptionsBinding
        .inflate(LayoutInflater.from(context), this, true)

    var lines: List<Line> = emptyList()
        set(value) {
            field = value
            adapter.setLines(field)
        }

    /**
     * The initial value goes straight into the backing field, so the setter's side effects don't
     * run during construction, before the adapter exists. The init block sets up the list for
     * BADGE instead.
     */
    var overflowMode = LineDisruptionsAdapter.OverflowMode.BADGE
        set(value) {
            field = value

            // update layout manager for the new mode
            binding.recyclerview.layoutManager = createLayoutManager(reversed)

            // update item decoration
            with(RecyclerViewDecorationClearer) { binding.recyclerview.removeAllItemDecorations() }
            // Old decorations are cleared first, because adding a decoration without clearing
            // would stack the offsets of every previous mode.
            binding.recyclerview.addItemDecoration(createItemDecoration())

            // update adapter
            adapter.setOverflowMode(field)
            // Reassigning the adapter makes the RecyclerView drop its existing holders, so
            // onCreateViewHolder runs again and inflates the new mode's layout.
            binding.recyclerview.adapter = adapter
        }

    /**
     * Declared after overflowMode so that it reads that property's initial value, BADGE.
     */
    private val adapter = LineDisruptionsAdapter(
        overflowMode = overflowMode
    )

    var reversed: Boolean = false
        set(value) {
            field = value

            // update layout manager with new reversed state
            binding.recyclerview.layoutManager = createLayoutManager(value)

            // update adapter
            adapter.notifyDataSetChanged()
        }

    init {
        binding.recyclerview.layoutManager = createLayoutManager(reversed)
        binding.recyclerview.addItemDecoration(createItemDecoration())
        binding.recyclerview.adapter = adapter
    }

    /**
     * Maps each mode to a horizontal layout. BADGE and PILL are single linear rows. DOT, DOT_SMALL
     * and TIME_MACHINE are grids with span counts of 2, 3 and 1, which count rows because a
     * horizontal grid spans vertically. The reversed argument becomes reverseLayout.
     */
    private fun createLayoutManager(reversed: Boolean): RecyclerView.LayoutManager {
        return when (overflowMode) {
            LineDisruptionsAdapter.OverflowMode.BADGE ->
                LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    reversed
                )
            LineDisruptionsAdapter.OverflowMode.PILL ->
                LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    reversed
                )
            LineDisruptionsAdapter.OverflowMode.DOT ->
                GridLayoutManager(
                    context,
                    2,
                    RecyclerView.HORIZONTAL,
                    reversed
                )
            LineDisruptionsAdapter.OverflowMode.DOT_SMALL ->
                GridLayoutManager(
                    context,
                    3,
                    RecyclerView.HORIZONTAL,
                    reversed
                )
            LineDisruptionsAdapter.OverflowMode.TIME_MACHINE ->
                GridLayoutManager(
                    context,
                    1,
                    RecyclerView.HORIZONTAL,
                    reversed
                )
        }
    }

    /**
     * Each mode picks its spacing pair from dimension resources. BADGE and PILL pass 0 as the
     * second value, while DOT and TIME_MACHINE pass the same dot spacing twice.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val spacing = context.resources.getDimensionPixelSize(DimenRes.line_badge_spacing)
        val pillSpacing = context.resources.getDimensionPixelSize(DimenRes.line_pill_spacing)
        val dotSmallSpacing = context.resources.getDimensionPixelSize(DimenRes.line_dot_spacing)
        val verticalSpacing = context.resources.getDimensionPixelSize(DimenRes.line_dot_small_vertical_spacing)
        val horizontalSpacing = context.resources.getDimensionPixelSize(DimenRes.line_dot_small_horizontal_spacing)

        return when (overflowMode) {
            LineDisruptionsAdapter.OverflowMode.BADGE ->
                SpacingDecoration(spacing, 0)
            LineDisruptionsAdapter.OverflowMode.PILL ->
                SpacingDecoration(pillSpacing, 0)
            LineDisruptionsAdapter.OverflowMode.DOT ->
                SpacingDecoration(dotSmallSpacing, dotSmallSpacing)
            LineDisruptionsAdapter.OverflowMode.DOT_SMALL ->
                SpacingDecoration(verticalSpacing, horizontalSpacing)
            LineDisruptionsAdapter.OverflowMode.TIME_MACHINE ->
                SpacingDecoration(dotSmallSpacing, dotSmallSpacing)
        }
    }

    /**
     * Measures the list with no width limit to get its natural width, then compares that with the
     * width the parent offers. An UNSPECIFIED parent width skips the check.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {

            binding.recyclerview.measure(
                MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED
            )

            // switch to a more compact mode when the lines don't fit
            if (binding.recyclerview.measuredWidth > widthSize) {
                // Each pass moves down only one step. For example, a BADGE row 400px wide in a
                // 300px slot becomes PILL; if a later measure still overflows, it becomes DOT and
                // then DOT_SMALL, which has no further step. TIME_MACHINE goes straight to
                // DOT_SMALL. Nothing ever switches back to a wider mode.
                when (overflowMode) {
                    LineDisruptionsAdapter.OverflowMode.BADGE -> overflowMode = LineDisruptionsAdapter.OverflowMode.PILL
                    LineDisruptionsAdapter.OverflowMode.PILL -> overflowMode = LineDisruptionsAdapter.OverflowMode.DOT
                    LineDisruptionsAdapter.OverflowMode.DOT -> overflowMode = LineDisruptionsAdapter.OverflowMode.DOT_SMALL
                    LineDisruptionsAdapter.OverflowMode.TIME_MACHINE -> overflowMode = LineDisruptionsAdapter.OverflowMode.DOT_SMALL
                    else -> Unit
                }
            }
        }

        // The parent measure then runs with the original specs, using whatever mode was just
        // chosen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
