/*
 * Shows a given list of lines as colour badges: each position inflates item_line_badge, and
 * LineBadgeViewHolder tints it for the line at that index. The list is only read here, by index
 * and size.
 */
package app.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import uk.gov.valbelix.tflgo.entities.Line

class LineListAdapter(private val lines: List<Line>) : RecyclerView.Adapter<LineBadgeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineBadgeViewHolder =
        LineBadgeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_line_badge, parent, false)
        )

    override fun getItemCount(): Int = lines.size


    override fun onBindViewHolder(holder: LineBadgeViewHolder, position: Int) {
        val line = lines[position]
        holder.bindLine(line)
    }
}
