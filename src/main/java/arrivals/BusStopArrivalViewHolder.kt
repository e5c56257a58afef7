/*
 * Shows one bus arrival in a stop's list: route number, destination, and time as due or in
 * minutes. bind fills the row, chooses which of two labels is visible, and builds a spoken
 * description from the same values. Tapping the row passes the bound route and arrival pair and
 * the smart-notification flag to the OnArrivalClickListener given at construction.
 */
package arrivals

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.StopTextUtils
import app.res.ResIdsFour
import app.ui.binding.ListRowBinding
import java.util.Locale
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

class BusStopArrivalViewHolder(val binding: ListRowBinding, private val clickListener: OnArrivalClickListener) :
    RecyclerView.ViewHolder(binding.root) {

    interface OnArrivalClickListener {
        fun onArrivalClick(arrival: Pair<String, BusStopArrival>, smartTimeNotificationsOn: Boolean)
    }

    /**
     * The tapped view is not used; the pair reported is the one captured when bind last ran.
     */
    private fun onRowClick(holder: BusStopArrivalViewHolder, routeNumberArrivalPair: Pair<String, BusStopArrival>, smartTimeNotificationsOn: Boolean, view: View) {
        holder.clickListener.onArrivalClick(routeNumberArrivalPair, smartTimeNotificationsOn)
    }

    private fun updateDescription(routeNumber: String, destinationName: String?, arrivalTime: String, smartTimeNotificationsOn: Boolean?) {
        // Smart notifications take precedence, so a route that StopTextUtils.isSlLine accepts is
        // read out with only the notification title when notifications are on.
        val extraInfo = when {
            smartTimeNotificationsOn == true -> binding.root.resources.getString(ResIdsFour.arrivals_smart_notification_title)
            StopTextUtils.isSlLine(routeNumber) -> binding.root.resources.getString(ResIdsFour.read_out_arrivals_contactless_available)
            else -> ""
        }
        binding.root.contentDescription =
            binding.root.resources.getString(ResIdsFour.closest_bus_arrival_read_out,
                routeNumber, extraInfo, destinationName ?: "", arrivalTime)
    }

    fun bind(routeNumberArrivalPair: Pair<String, BusStopArrival>, smartTimeNotificationsOn: Boolean) {

        val (routeNumber, arrival) = routeNumberArrivalPair

        // Set on every bind so that a recycled row reports its current arrival, not an earlier
        // one.
        binding.root.setOnClickListener { onRowClick(this, routeNumberArrivalPair, smartTimeNotificationsOn, it) }

        // Locale.ENGLISH keeps the uppercasing independent of the device language; for example,
        // n29 shows as N29.
        binding.statusText.text = routeNumber.uppercase(Locale.ENGLISH)
        binding.titleText.text = arrival.destinationName
        binding.timeText.text =
            if (arrival.isDue) binding.root.resources.getString(ResIdsFour.arrivals_due)
            else binding.root.resources.getString(ResIdsFour.arrivals_min, arrival.timeToArrivalInMinutes)

        // Mirrors the choice in updateDescription: labelText for smart notifications, otherwise
        // valueText only for an isSlLine route, so the visible label matches what is read out.
        when {
            smartTimeNotificationsOn -> {
                binding.labelText.visibility = View.VISIBLE
                binding.valueText.visibility = View.GONE
            }
            else -> {
                binding.labelText.visibility = View.GONE
                binding.valueText.visibility = View.GONE
                if (StopTextUtils.isSlLine(routeNumber)) { binding.valueText.visibility = View.VISIBLE }
            }
        }

        // Reads back the text of timeText, so the description uses exactly the due or minutes
        // wording just shown.
        updateDescription(routeNumber, arrival.destinationName, binding.timeText.text.toString(), smartTimeNotificationsOn)
    }
}
