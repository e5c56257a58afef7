/*
 * Shows arrivals in a RecyclerView followed by a single footer row, with at most one arrival
 * marked selected. setArrivals rebuilds the list through buildItems, which may reset the selection
 * and always appends the footer; view type, id and binding all index that one list. The selection
 * and the selectionEnabled flag reach each arrival holder on bind, and changing either redraws
 * everything.
 */
package app.arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zenlatec.AccessibilityInfoViewHolder
import app.ui.binding.FooterBinding
import app.ui.binding.MaterialCardBinding
import arrivalviews.ArrivalViewHolder
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

private typealias ItemsType = List<Any>

class FrequentServiceArrivalsAdapter(
    private val listener: ArrivalViewHolder.ArrivalListener,
    private val autoSelect: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    // Holds Arrival objects and then one footer item; the types are mixed, so readers cast by
    // position.
    private var arrivals: ItemsType = listOf()
    private var selectedArrival: Arrival? = null
    private var selectionEnabled: Boolean = false

    private fun buildItems(list: List<Arrival>): ItemsType {
        return mutableListOf<Any>().apply {
            val busses =
                list.map { it.vehicleId }
            // If the selected vehicle is absent from the new list and autoSelect is off, the last
            // arrival becomes selected. An empty list clears the selection.
            if (!busses.contains(selectedArrival?.vehicleId) && autoSelect.not()) {
                setSelectedArrival(list.lastOrNull())
            }
            addAll(list)
            // Always appended last, so getItemViewType can find the footer by lastIndex; an empty
            // input still yields one footer row.
            add(FooterItem.create())
        }
    }

    // The JVM name keeps this apart from the private arrivals property's setter.
    @JvmName("updateArrivals")
    fun setArrivals(value: List<Arrival>) {
        this.arrivals = buildItems(value)
        notifyDataSetChanged()
    }

    fun setSelectionEnabled(enabled: Boolean) {
        // Skips the full redraw when the flag is unchanged.
        if (selectionEnabled != enabled) {
            selectionEnabled = enabled
            notifyDataSetChanged()
        }
    }

    fun setSelectedArrival(arrival: Arrival?) {
        if (selectedArrival != arrival) {
            selectedArrival = arrival
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return arrivals.size
    }

    override fun getItemId(position: Int): Long {
        // The vehicleId hash gives an id that follows the vehicle across refreshes; the footer and
        // a null vehicleId fall back to the position.
        return (arrivals[position] as? Arrival)?.vehicleId?.hashCode()?.toLong() ?: position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Relies on the footer being last: with three arrivals the size is 4 and only position 3
        // gets type 1.
        return if (position == arrivals.lastIndex) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArrivalViewHolder) {
            val item = arrivals[position] as Arrival
            // Matches by vehicleId rather than object identity, so a refreshed Arrival for the
            // same vehicle stays highlighted; a null selection highlights nothing.
            val selected =
                selectedArrival != null && item.vehicleId == selectedArrival?.vehicleId
            holder.bind(item, selected, selectionEnabled)
        } else if (holder is AccessibilityInfoViewHolder) {
            holder.startColorAnimation()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 is the footer from getItemViewType; every other type builds an arrival card.
        return if (viewType == 1) {
            val binding = FooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AccessibilityInfoViewHolder(binding)
        } else {
            val binding =
                MaterialCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ArrivalViewHolder(binding, listener, autoSelect)
        }
    }
}
