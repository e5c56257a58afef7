/*
 * Holds the binding for one route number badge that RouteNumberAdapter inflates.
 */
package app.nearby.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RouteNumberItemBinding

class RouteNumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = RouteNumberItemBinding.bind(itemView)
}
