/*
 * Shows arrivals in a RecyclerView, followed by one footer row that starts an accessibility colour
 * animation. submitArrivals copies the list, may reset the selection and adds a placeholder
 * arrival at the end. getItemViewType reads that last position as the footer. Each change to the
 * list, the loading flag or the selection redraws every row. Each arrival row is bound with the
 * loading flag and with whether its vehicleId matches the selected arrival's.
 */
package app.arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.arrivalcards.ArrivalViewHolder
import app.zenlatec.AccessibilityInfoViewHolder
import app.ui.binding.CardSummaryBinding
import app.ui.binding.FooterBinding
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

class InfrequentServiceArrivalsAdapter(
    private val listener: ArrivalViewHolder.ArrivalListener,
    private val showAll: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loading: Boolean = false

    private var selectedArrival: Arrival? = null

    private var arrivals: List<Arrival> = emptyList()

    private fun buildItems(list: List<Arrival>): List<Arrival> {
        return list.toMutableList().apply {
            val arrivalIds = list.map { it.vehicleId }
            // Without showAll, a selection missing from the new list falls back to the last
            // arrival. A null selection also falls back unless some arrival has a null vehicleId.
            // An empty input clears the selection instead.
            if (selectedArrival?.vehicleId !in arrivalIds && !showAll) {
                // This runs before submitArrivals replaces the arrivals list, so the redraw it
                // triggers still sees the old list; submitArrivals redraws again once the new list
                // is stored.
                setSelectedArrival(list.lastOrNull())
            }
            // The placeholder is added even to an empty input, so the list is never empty and the
            // footer always shows. For example, three arrivals give an item count of 4, with the
            // footer at position 3.
            add(ArrivalFactory.createEmptyArrival())
        }
    }

    fun submitArrivals(value: List<Arrival>) {
        arrivals = buildItems(value)
        notifyDataSetChanged()
    }

    /**
     * Redraws only when the value actually changes, so repeated calls with the same flag cost
     * nothing.
     */
    fun setLoading(value: Boolean) {
        if (loading != value) {
            loading = value
            notifyDataSetChanged()
        }
    }

    fun setSelectedArrival(arrival: Arrival?) {
        if (selectedArrival != arrival) {
            selectedArrival = arrival
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = arrivals.size

    override fun getItemId(position: Int): Long {
        // Uses the hash of the vehicleId as the id, or the position when vehicleId is null; an
        // item at position 3 with no vehicleId gets id 3.
        return arrivals[position].vehicleId?.hashCode()?.toLong() ?: position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == arrivals.lastIndex) ITEM_TYPE_FOOTER else ITEM_TYPE_ARRIVAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArrivalViewHolder) {
            val arrival = arrivals[position]
            // Matching uses vehicleId rather than the object, so a new Arrival instance for the
            // same vehicle stays highlighted after submitArrivals.
            val isSelected =
                selectedArrival != null && arrival.vehicleId == selectedArrival!!.vehicleId
            holder.bind(arrival, isSelected, loading)
        } else if (holder is AccessibilityInfoViewHolder) {
            holder.startColorAnimation()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_FOOTER) {
            val binding = FooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AccessibilityInfoViewHolder(binding)
        } else {
            val binding =
                CardSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ArrivalViewHolder(binding, listener, showAll)
        }
    }

    companion object {

        const val SPAN_COUNT = 8

        const val ITEM_TYPE_ARRIVAL = 0x00

        const val ITEM_TYPE_FOOTER = 0x01
    }
}
