/*
 * Holds the info panel binding for one bus stop row that SyraRioAdapter inflates.
 */
package app.nearby.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InfoPanelBinding

class BusStopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = InfoPanelBinding.bind(itemView)
}
