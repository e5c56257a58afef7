/*
 * Holds one route row's view and the TripSummaryBinding bound to it once.
 */
package app.syrario

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TripSummaryBinding

class BusRouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = TripSummaryBinding.bind(itemView)
}
