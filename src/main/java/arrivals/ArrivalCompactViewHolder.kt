/*
 * Binds one row of a compact arrivals list to the arrival's minutes until arrival. Tapping the row
 * reports the group's first arrival with the destination, whichever row was tapped.
 */
package arrivals

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PairTextBinding
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

class ArrivalCompactViewHolder(
        private val binding: PairTextBinding,
        private val listener: ArrivalsListener,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(arrival: Arrival, destination: String, firstArrival: Arrival) {
        binding.primaryText.text = arrival.timeToArrivalInMinutes.toString()
        binding.root.setOnClickListener { listener.onArrivalClick(destination, firstArrival) }
    }
}
