/*
 * Shows a list of route disruption items, one frame_linear row each, bound by ServiceViewHolder.
 * setItems swaps in the new list by reference and triggers a full refresh, and the adapter starts
 * empty.
 */
package app.journey.legs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import disruptions.RouteDiagramDisruptionItem
import res.LayoutRes

internal class ServiceListAdapter : RecyclerView.Adapter<ServiceViewHolder>() {
    private var items: List<RouteDiagramDisruptionItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.frame_linear, parent, false)
        return ServiceViewHolder(root)
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    fun setItems(items: List<RouteDiagramDisruptionItem>) {
        this.items = items
        // Every row is rebound, since no per-item diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
