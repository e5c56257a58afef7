/*
 * Shows bus stop arrivals in a RecyclerView, soonest first, with empty arrivals left out of the
 * rows. Assigning items refills a sorted list. The item count and each bind filter that list by
 * isEmptyArrival, so adapter positions index only the non-empty arrivals. Each row shows its
 * route's checked flag from checkedRoutes and a divider unless it is the last row.
 */
package arrivals

import androidx.recyclerview.widget.SortedListAdapterCallback
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.isEmptyArrival
import app.ui.binding.ListRowBinding
import app.ui.compose.IterableSortedList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.HashMap
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

class BusStopArrivalAdapter(private val busStopArrivalClickListener: BusStopArrivalViewHolder.OnArrivalClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sorted ascending by timeToArrivalInMinutes: comparing arrivals due in 3 and 7 minutes gives
     * -4, so the 3-minute one comes first. Two pairs count as the same item only when they are
     * fully equal.
     */
    private val differ = IterableSortedList<Pair<String, BusStopArrival>>(Pair::class.java as Class<Pair<String, BusStopArrival>>, object :
        SortedListAdapterCallback<Pair<String, BusStopArrival>>(this) {
        override fun areItemsTheSame(oldItem: Pair<String, BusStopArrival>, newItem: Pair<String, BusStopArrival>): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: Pair<String, BusStopArrival>, newItem: Pair<String, BusStopArrival>): Boolean =
            oldItem == newItem

        override fun compare(a: Pair<String, BusStopArrival>, b: Pair<String, BusStopArrival>): Int =
            a.second.timeToArrivalInMinutes - b.second.timeToArrivalInMinutes
    })

    var items: List<Pair<String, BusStopArrival>> = listOf()
        set(value) {
            field = value
            // Cleared before refilling so entries from earlier assignments do not stay beside the
            // new ones.
            differ.clear()
            differ.addAll(value)
            notifyDataSetChanged()
        }

    private val visibleArrivalsCount
        get() = differ.count { !it.second.isEmptyArrival() }

    var checkedRoutes: HashMap<String, Boolean> = hashMapOf()
        set(value) {
            // Assigning a map equal to the current one, including the same instance, triggers no
            // refresh.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    // check if current position corresponds to last item in the list
    private fun isLastPosition(position: Int): Boolean =
        position == itemCount - 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusStopArrivalViewHolder =
        BusStopArrivalViewHolder(
            ListRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), busStopArrivalClickListener
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bind(holder as BusStopArrivalViewHolder, position)

    fun bind(holder: BusStopArrivalViewHolder, position: Int) {
        // Filters again on every bind so that position lines up with getItemCount, which skips the
        // same empty arrivals.
        val arrival = differ.filter { !it.second.isEmptyArrival() }[position]
        val routeNumber = arrival.first
        // Tries the route number as given, then upper-cased, so a map keyed "N29" still matches
        // route "n29". If neither key is present, the row is unchecked.
        val routeChecked = checkedRoutes[routeNumber] ?: checkedRoutes[routeNumber.uppercase()] ?: false
        holder.bind(arrival, routeChecked)
        holder.binding.divider.visibility = if (isLastPosition(position)) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int =
        visibleArrivalsCount
}
