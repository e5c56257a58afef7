package app.arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.zenlatec.AccessibilityInfoViewHolder
import app.ui.binding.FooterBinding
import app.ui.binding.ListRowBinding
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

/**
 * Adapter for displaying a list of bus stop arrivals.
 *
 * @param listener A listener for handling arrival click events.
 */
class DraraTecAdapter(
    private val listener: BusStopArrivalViewHolder.ArrivalClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    /**
     * Once set, this always ends with the footer placeholder; it is empty until setArrivals is
     * first called.
     */
    private var arrivals: List<BusStopArrival> = emptyList()
    private var selectedArrival: BusStopArrival? = null
    private var highlighted = false

    /**
     * Sets the arrivals for the adapter.
     *
     * @param value The list of bus stop arrivals.
     */
    fun setArrivals(value: List<BusStopArrival>) {
        arrivals = buildItems(value)
        notifyDataSetChanged()
    }

    /**
     * Sets whether the arrivals or stop should be highlighted.
     *
     * @param value True to highlight, false otherwise.
     */
    fun setHighlighted(value: Boolean) {
        // Notify only on a real change, so every row is not rebound needlessly.
        if (highlighted != value) {
            highlighted = value
            notifyDataSetChanged()
        }
    }

    /**
     * Sets the selected arrival.
     *
     * @param arrival The BusStopArrival to be selected.
     */
    fun setSelectedArrival(arrival: BusStopArrival?) {
        if (selectedArrival != arrival) {
            selectedArrival = arrival
            notifyDataSetChanged()
        }
    }

    /**
     * Builds the list of items to be displayed in the RecyclerView.
     *
     * @param list The list of bus stop arrivals.
     * @return The list of items to be displayed.
     */
    private fun buildItems(
        list: List<BusStopArrival>
    ): List<BusStopArrival> {
        val items = mutableListOf<BusStopArrival>()

        // When the selected vehicle is not in the new list, selection falls back to the first
        // arrival, or null if the list is empty. This runs before arrivals is reassigned, so
        // setArrivals notifies again afterwards.
        if (!list.map { it.vehicleId }.contains(selectedArrival?.vehicleId)) {
            setSelectedArrival(list.firstOrNull())
        }

        items.addAll(list)
        // A placeholder is always appended last. getItemViewType maps the last index to the
        // footer, so even an empty input yields one footer row.
        items.add(DraraTec.empty())

        return items
    }

    /**
     * Returns the item count.
     *
     * @return The number of items in the adapter.
     */
    override fun getItemCount() = arrivals.size

    /**
     * Returns the item ID for a given position.
     *
     * @param position The position of the item.
     * @return The item ID.
     */
    override fun getItemId(position: Int) =
        arrivals[position].vehicleId?.hashCode()?.toLong() ?: position.toLong()

    /**
     * Returns the view type for a given position.
     *
     * @param position The position of the item.
     * @return The view type.
     */
    override fun getItemViewType(position: Int) = if (position == arrivals.lastIndex) 1 else 0

    /**
     * Binds the view holder with the data at a given position.
     *
     * @param holder The view holder to bind.
     * @param position The position of the item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Selection is matched by vehicleId, not by object. The footer holder gets no data and
        // only starts its animation.
        when(holder) {
            is BusStopArrivalViewHolder -> holder.bind(
                arrivals[position],
                arrivals[position].vehicleId == selectedArrival?.vehicleId,
                highlighted
            )
            is AccessibilityInfoViewHolder -> holder.startColorAnimation()
        }
    }

    /**
     * Creates a view holder for a given view type.
     *
     * @param parent The parent view group.
     * @param viewType The view type.
     * @return The created view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when(viewType) {
        // View type 1 is the footer row at the last index.
        1 -> AccessibilityInfoViewHolder(FooterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ))
        else -> BusStopArrivalViewHolder(
            ListRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            listener
        )
    }
}
