/*
 * Shows a list of lines in a RecyclerView, inflating one of four item layouts according to the
 * current overflow mode and binding each row to a line through the holder. Both setters replace
 * their state and refresh the whole list. The layout is chosen only when holders are created, so
 * existing holders keep theirs until the RecyclerView discards them.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.LayoutRes
import uk.gov.valbelix.tflgo.entities.Line
import app.lines.LineLabelViewHolder

class LineDisruptionsAdapter(
    private var overflowMode: OverflowMode
) : RecyclerView.Adapter<LineLabelViewHolder>() {

    private var lines: List<Line> = emptyList()

    fun setLines(value: List<Line>) {
        this.lines = value
        notifyDataSetChanged()
    }

    fun setOverflowMode(value: OverflowMode){
        this.overflowMode = value
        notifyDataSetChanged()
    }

    /**
     * viewType is ignored, so every holder created under one mode uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineLabelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = when (overflowMode){
            OverflowMode.BADGE -> LayoutRes.item_line_badge
            OverflowMode.PILL -> LayoutRes.item_line_pill
            OverflowMode.DOT -> LayoutRes.item_line_dot
            OverflowMode.DOT_SMALL -> LayoutRes.item_line_dot_small
            // TIME_MACHINE reuses the DOT item layout.
            OverflowMode.TIME_MACHINE -> LayoutRes.item_line_dot
        }
        return LineLabelViewHolder(
            inflater.inflate(layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LineLabelViewHolder, position: Int) {
        bindLine(holder, position)
    }

    override fun getItemCount(): Int {
        return lines.size
    }

    private fun bindLine(lineGroup: LineLabelViewHolder, position: Int) {
        lineGroup.bindLine(
            lines[position]
        )
    }

    enum class OverflowMode {
        BADGE, PILL, DOT, DOT_SMALL, TIME_MACHINE
    }

}
