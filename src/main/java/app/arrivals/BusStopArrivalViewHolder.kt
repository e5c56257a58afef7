package app.arrivals

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.ResIdsFour
import app.ui.binding.ListRowBinding
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

/**
 * One live arrival of the chosen route on the route diagram. A tap reports the arrival, so the
 * diagram can follow that vehicle; the selected row shows its mark, and highlighted rows are drawn
 * bold.
 */
class BusStopArrivalViewHolder(val binding: ListRowBinding, private val clickListener: ArrivalClickListener) :
    RecyclerView.ViewHolder(binding.root) {

    interface ArrivalClickListener {
        fun onArrivalClick(arrival: BusStopArrival)
    }

    fun bind(arrival: BusStopArrival, selected: Boolean, highlighted: Boolean) {
        // The listener is replaced on every bind, so a recycled row reports the arrival it now
        // shows.
        binding.root.setOnClickListener { clickListener.onArrivalClick(arrival) }

        binding.titleText.text = arrival.destinationName
        // Due arrivals show the due text instead of a minute count.
        binding.timeText.text =
            if (arrival.isDue) binding.root.resources.getString(ResIdsFour.arrivals_due)
            else binding.root.resources.getString(ResIdsFour.arrivals_min, arrival.timeToArrivalInMinutes)

        binding.root.isSelected = selected
        binding.statusText.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        binding.labelText.visibility = View.GONE
        binding.valueText.visibility = View.GONE
        binding.timeText.setTypeface(null, if (highlighted) Typeface.BOLD else Typeface.NORMAL)
    }
}
