/*
 * Binds disruption entries to cell_disruption rows. The list is assigned by the caller and read on
 * every count and bind.
 */
package app.linedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo

class LineDisruptionAdapter : RecyclerView.Adapter<LineDisruptionViewHolder>() {

    var lines: List<LineDisruptionInfo> = emptyList()

    override fun getItemCount() = lines.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineDisruptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.cell_disruption, parent, false)
        return LineDisruptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: LineDisruptionViewHolder, position: Int) {
        // The second argument is true only when exactly one disruption is listed, so the holder
        // can tell a single disruption apart from one of many.
        holder.bind(lines[position], lines.size == 1)
    }
}
