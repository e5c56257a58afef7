/*
 * Shows a stop's disrupted lines in a grid whose shape depends on how many lines the stop has. The
 * adapter exists only after setOnItemClickListener, so that call must come before setting
 * disruptedLinesList or numberOfLinesForStop, whose setters use the lateinit adapter. Setting
 * numberOfLinesForStop rebuilds the layout manager and the decoration, then passes the count to
 * the adapter.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.LineDisruptionsBinding
import app.res.DimenRes
import uk.gov.valbelix.tflgo.entities.Line
import app.core.RecyclerViewDecorationClearer
import app.lines.SpacingDecoration
import app.lines.LinesAdapter

class StopTopLineDisruptionsView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {


    private val binding = LineDisruptionsBinding
        .inflate(LayoutInflater.from(context), this, true)

    private lateinit var adapter: LinesAdapter

    var disruptedLinesList: List<Line> = emptyList()
        set(value) {
            field = value
            adapter.setLines(field)
        }

    /**
     * At 0, the layout built by the init block falls into the else branches, giving a horizontal
     * grid of 2 rows.
     */
    var numberOfLinesForStop: Int = 0
        set(value) {
            field = value

            binding.recyclerview.layoutManager = createLayoutManager()
            with(RecyclerViewDecorationClearer) { binding.recyclerview.removeAllItemDecorations() }
            binding.recyclerview.addItemDecoration(createItemDecoration())
            adapter.setColumns(field)
            binding.recyclerview.adapter = adapter
        }

    private lateinit var onItemClickListener: OnClickListener

    init {
        binding.recyclerview.layoutManager = createLayoutManager()
        binding.recyclerview.addItemDecoration(createItemDecoration())
    }

    /**
     * Span count means columns in a vertical grid and rows in a horizontal one. For example, 1
     * line gives 2 columns and 2 or 3 lines give 3 columns. 4 lines give 2 rows, and so do 0 lines
     * or 5 and more.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return when (numberOfLinesForStop) {
            1 -> GridLayoutManager(
                context, COLUMN_SPAN_SIZE_THREE, RecyclerView.VERTICAL, false
            )
            in 2..3 -> GridLayoutManager(
                context, COLUMN_SPAN_SIZE_FIVE, RecyclerView.VERTICAL, false
            )
            4 -> GridLayoutManager(
                context, COLUMN_SPAN_SIZE_SIX, RecyclerView.HORIZONTAL, false
            )
            else -> GridLayoutManager(
                context, COLUMN_SPAN_SIZE_SEVEN, RecyclerView.HORIZONTAL, false
            )
        }
    }

    /**
     * Counts 1 to 3 use the pill spacing with 0 as the second value, and 4 uses the dot spacing
     * twice. Every other count uses the small-dot vertical and horizontal pair.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val pillSpacing = context.resources.getDimensionPixelSize(DimenRes.line_pill_spacing)
        val dotSmallSpacing = context.resources.getDimensionPixelSize(DimenRes.line_dot_spacing)
        val verticalSpacing = context.resources.getDimensionPixelSize(DimenRes.line_dot_small_vertical_spacing)
        val horizontalSpacing = context.resources.getDimensionPixelSize(DimenRes.line_dot_small_horizontal_spacing)

        return when (numberOfLinesForStop) {
            in 1..3 -> SpacingDecoration(pillSpacing, 0)
            in 4..4 -> SpacingDecoration(dotSmallSpacing, dotSmallSpacing)
            else -> SpacingDecoration(verticalSpacing, horizontalSpacing)
        }
    }

    /**
     * Claims every touch gesture for this view instead of its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    fun setOnItemClickListener(listener: OnClickListener) {
        this.onItemClickListener = listener
        binding.recyclerview.setOnClickListener(listener)
        // Each call builds a new adapter from the current count, so lines set earlier through
        // disruptedLinesList are not carried over. Set the lines again after this call.
        adapter = LinesAdapter(
            numberOfLinesForStop, this.onItemClickListener
        )
        binding.recyclerview.adapter = adapter
    }

    companion object {
        const val COLUMN_SPAN_SIZE_THREE = 2
        const val COLUMN_SPAN_SIZE_FIVE = 3
        const val COLUMN_SPAN_SIZE_SIX = 2
        const val COLUMN_SPAN_SIZE_SEVEN = 2
    }
}
