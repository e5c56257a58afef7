/*
 * Feeds a RecyclerView with one card per destination group. The compact flag picks grouped cards
 * when true and single cards when false. Assigning items refreshes the whole list, and in single
 * mode it filters the groups before storing them.
 */
package arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardListBinding
import app.ui.binding.ArrivalSingleBinding
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus

/**
 * Single adapter to represent all types of arrival cards
 */
class ArrivalsAdapter(private val listener: ArrivalsListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ArrivalsByDestination> = listOf()
        set(value) {
            // The single cards show only the arrivals that stop here, so a destination with none
            // gets no card.
            field = if (compact) value else value.filter { group -> group.arrivals.any { it.status != DepartureStatus.NOT_STOPPING_AT_STATION } }
            notifyDataSetChanged()
        }

    init {
        // Stable ids let the RecyclerView match rows to groups across whole-list refreshes.
        setHasStableIds(true)
    }

    /**
     * Its value is read when items are assigned and when holders are created, so it takes effect
     * for data supplied after it is set.
     */
    var compact = false

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long {
        // The id is the destination's hash, and a null destination hashes to 0.
        return items[position].destination.hashCode().toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no item animator, refreshes redraw rows without change animations.
        recyclerView.itemAnimator = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArrivalGroupViewHolder) {
            holder.bind(items[position])
        } else if (holder is ArrivalSingleViewHolder) {
            holder.bind(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (compact) {
            ArrivalGroupViewHolder(CardListBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
        } else {
            ArrivalSingleViewHolder(ArrivalSingleBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
        }
    }

}
