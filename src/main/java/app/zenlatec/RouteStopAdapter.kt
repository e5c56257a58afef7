/*
 * Shows a stop's lines as a RecyclerView list of StopLineViewHolder badges. updateItems reorders
 * the incoming lines so that at most one National Rail entry comes first, then stores the result.
 * It refreshes the whole list only when the result differs from the list it already holds. Binding
 * reads the stored list by position.
 */
package app.zenlatec

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextViewLayoutBinding
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopLine

class RouteStopAdapter : RecyclerView.Adapter<StopLineViewHolder>() {

    private var items: List<SequenceStopLine> = emptyList()

    init {
        setHasStableIds(true)
    }

    /**
     * The item id comes from the hash of the line id, which is what setHasStableIds above relies
     * on.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopLineViewHolder {
        val binding = TextViewLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return StopLineViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StopLineViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    fun updateItems(value: List<SequenceStopLine>) {
        val grouped = groupNationalRailFirst(value)
        // The equality check skips notifyDataSetChanged when the reordered list matches the
        // current one, for example on a repeated update with the same lines.
        if (items != grouped) {
            items = grouped
            notifyDataSetChanged()
        }
    }

    // Keeps only the first National Rail entry and puts it ahead of the other lines
    private fun groupNationalRailFirst(
        value: List<SequenceStopLine>,
    ): List<SequenceStopLine> {
        // Example: [Bus A, Rail X, Tube B, Rail Y] becomes [Rail X, Bus A, Tube B], and Rail Y is
        // dropped.
        val nationalRail = value.firstOrNull { it.mode == TransportMode.NATIONAL_RAIL }
        val othersWithoutNationalRail = value.filter { it.mode != TransportMode.NATIONAL_RAIL }

        return if (nationalRail != null) {
            listOf(nationalRail) + othersWithoutNationalRail
        } else {
            othersWithoutNationalRail
        }
    }
}
