package nextarrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LabelPairBinding
import app.ui.binding.PairTextBinding
import arrivals.ArrivalCompactViewHolder
import arrivals.ArrivalStatusViewHolder
import arrivals.ArrivalsListener
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

/**
 * The later arrivals of one destination card, side by side, each itemWidth wide. A tap on any of
 * them reports the card's destination and its first arrival.
 */
class NextArrivalsAdapter(
    private val itemWidth: Int,
    private val listener: ArrivalsListener,
    private val destination: String,
    private val firstArrival: Arrival,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Arrival> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compact rows show the time and the status of scheduled arrivals; the others only the minutes.
     */
    var compact = false

    override fun getItemCount() = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The card's list has no layout manager of its own.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (compact) {
            ArrivalStatusViewHolder(LabelPairBinding.inflate(inflater, parent, false), listener)
        } else {
            ArrivalCompactViewHolder(PairTextBinding.inflate(inflater, parent, false), listener)
        }
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply { width = itemWidth }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArrivalStatusViewHolder) {
            holder.bind(items[position], destination, firstArrival)
        } else if (holder is ArrivalCompactViewHolder) {
            holder.bind(items[position], destination, firstArrival)
        }
    }
}
