/*
 * Adapter showing a fixed row of line cells, one per column. Loaded lines fill the first positions
 * and any remaining positions get placeholders. Both setLines and setColumns trigger a full
 * rebind, since either can change every cell.
 */
package app.lines

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResIdsOne
import uk.gov.valbelix.tflgo.entities.Line

class LinesAdapter(
    private var columns: Int,
    private val onItemClickListener: View.OnClickListener
) : RecyclerView.Adapter<LineViewHolder>() {
    private var lines = emptyList<Line>()

    @SuppressLint("NotifyDataSetChanged")
    fun setLines(value: List<Line>) {
        lines = value
        notifyDataSetChanged()
    }
    fun setColumns(columns: Int) {
        this.columns = columns
        // Existing holders keep the layout they were inflated with, since the layout is chosen
        // only when a holder is created.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        // The column count picks the layout: 1 to 3 gives the large item, exactly 4 the medium
        // one, and 0, negatives or 5 and above the small one; for example 6 columns uses small.
        val view = LayoutInflater.from(parent.context).inflate(when (columns) {
            in 1 until 4 -> ResIdsOne.lineItemLarge
            in 4 until 5 -> ResIdsOne.lineItemMedium
            else -> ResIdsOne.lineItemSmall
        },
            parent,
            false)
        return LineViewHolder(view, onItemClickListener)
    }
    // One cell per column; cells beyond the loaded lines show a placeholder.
    override fun getItemCount(): Int {
        return columns
    }
    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        // With 3 lines and 5 columns, positions 0 to 2 show lines and 3 to 4 placeholders; lines
        // past the column count are never shown.
        if (position < lines.size) {
            holder.bindLine(lines[position])
        } else {
            holder.bindPlaceholder()
        }
    }
}
