package app.arrivalcards

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardSummaryBinding
import app.ui.formatTime
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus

/**
 * One departure of a scheduled service: its time and whether it runs on time. The card of the
 * departure the diagram follows is checked.
 */
class ArrivalViewHolder(
    private val binding: CardSummaryBinding,
    private val listener: ArrivalListener,
    private val showAll: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    interface ArrivalListener {
        fun onArrivalClick(arrival: Arrival)
    }

    fun bind(arrival: Arrival, isSelected: Boolean, loading: Boolean) {
        val context = binding.root.context
        binding.titleText.text = arrival.scheduled?.formatTime()
        binding.valueText.text = when (arrival.status) {
            DepartureStatus.CANCELLED -> context.getString(R.string.arrivals_cancelled)
            DepartureStatus.DELAYED -> arrival.expectedTime?.let {
                context.getString(R.string.arrivals_delayed_expected_time, it.formatTime())
            } ?: context.getString(R.string.arrivals_delayed_unknown)
            else -> context.getString(R.string.arrivals_on_time)
        }
        // showAll lists every departure without following one, so no card is checked.
        binding.root.isChecked = isSelected && !showAll
        // The adapter's loading flag is on while the screen is live; offline the cards can't be
        // picked.
        binding.root.setOnClickListener { listener.onArrivalClick(arrival) }
        binding.root.isClickable = loading
    }
}
