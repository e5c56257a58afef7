/*
 * Binds one row of an arrival status list. From the arrival's status and times it picks a title
 * time, a status line and one text colour, then applies that colour to both texts. The on-time
 * branch is checked first and also matches when expected and scheduled times format the same,
 * including both missing. Delayed rows are titled with the expected time and cancelled rows with
 * the scheduled time.
 */
package arrivals

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LabelPairBinding
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus
import app.ui.formatTime

/**
 * Holder to present a summary of the arrival status for a given arrival
 */
class ArrivalStatusViewHolder(
        private val binding: LabelPairBinding,
        private val listener: ArrivalsListener,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(arrival: Arrival, destination: String, firstArrival: Arrival) {
        val context = itemView.context
        // The colour starts at the on-time value, so a status that matches no branch still gets
        // it.
        var status = context.getColor(R.color.jourinsed_card_color_status_on_time)
        val expectedTime = arrival.expectedTime?.formatTime()
        val scheduledTime = arrival.scheduled?.formatTime()

        if (arrival.status == DepartureStatus.ON_TIME || expectedTime == scheduledTime) {
            binding.titleText.text = arrival.scheduled?.formatTime()
            binding.subtitleText.text = context.getString(R.string.arrivals_on_time)
            status = context.getColor(R.color.jourinsed_card_color_status_on_time)
        } else if (arrival.status == DepartureStatus.DELAYED) {
            binding.titleText.text = arrival.expectedTime?.formatTime()
            // When a delayed arrival has no expected time, the unknown-delay text is shown
            // instead.
            binding.subtitleText.text =
                    arrival.expectedTime?.let { context.getString(
                        R.string.arrivals_delayed_expected_time,
                        it.formatTime()
                    ) }
                            ?: context.getString(R.string.arrivals_delayed_unknown)
            status = context.getColor(R.color.jourinsed_card_color_status_on_time)
        } else if (arrival.status == DepartureStatus.CANCELLED) {
            binding.titleText.text = arrival.scheduled?.formatTime()
            binding.subtitleText.text = context.getString(R.string.arrivals_cancelled)
            status = context.getColor(R.color.delayed_background_color)
        }
        binding.titleText.setTextColor(status)
        binding.subtitleText.setTextColor(status)
        // Every row reports the group's first arrival on click, not the arrival it shows.
        binding.root.setOnClickListener { listener.onArrivalClick(destination, firstArrival) }
    }
}
