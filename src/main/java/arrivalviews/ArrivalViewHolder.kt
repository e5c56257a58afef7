package arrivalviews

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MaterialCardBinding
import app.ui.stripUndergroundSuffix
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

/**
 * One train of a frequent service: minutes to arrival and destination. The card of the train the
 * diagram follows is checked.
 */
class ArrivalViewHolder(
    private val binding: MaterialCardBinding,
    private val listener: ArrivalListener,
    autoSelect: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    interface ArrivalListener {
        fun onArrivalSelected(arrival: Arrival)
    }

    fun bind(arrival: Arrival, selected: Boolean, selectionEnabled: Boolean) {
        val context = binding.root.context
        val minutes = arrival.timeToArrivalInMinutes
        // Under one minute the train is due.
        binding.primaryText.text = if (minutes < 1) {
            context.getString(R.string.arrivals_due_summary)
        } else {
            context.getString(R.string.arrivals_min, minutes.toString())
        }
        binding.secondaryText.text = arrival.destinationName?.stripUndergroundSuffix().orEmpty()
        // selectionEnabled follows the screen's offline mode, which keeps the chosen card checked;
        // with autoSelect the screen picks the train itself when its choice leaves the list.
        binding.root.isChecked = selected
        binding.root.setOnClickListener { listener.onArrivalSelected(arrival) }
    }
}
