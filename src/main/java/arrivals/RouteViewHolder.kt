package arrivals

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding

/**
 * One row of [RouteListAdapter]: the route name, marked selected when it is the chosen row and
 * activated when the route is checked.
 */
class RouteViewHolder(private val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(route: String, selected: Boolean, checked: Boolean) {
        binding.labelText.text = route
        binding.root.isSelected = selected
        binding.root.isActivated = checked
    }
}
