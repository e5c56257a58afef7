package ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineListItem

/**
 * One snapshot row of the time machine list: its date and the disruption totals of its summary.
 * The row layout is a bare container, so the text view is added here.
 */
class TimeMachineItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val summaryText = TextView(itemView.context).also { (itemView as ViewGroup).addView(it) }

    fun bind(item: TimeMachineListItem, isSelected: Boolean) {
        // Counts missing from the summary show as 0.
        summaryText.text = listOf(
            item.date,
            "Lines: ${item.getDisruptedLinesDetailCount() ?: 0}",
            "Stations: ${item.getObdeVioDisruptedLinesDetailCount() ?: 0}",
            "Bus lines: ${item.getBusLineDisruptionsCount() ?: 0}",
            "Bus stops: ${item.getBusStopPointDisruptionsCount() ?: 0}"
        ).joinToString("\n")
        itemView.isSelected = isSelected
    }
}
