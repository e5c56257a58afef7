/*
 * Lists route names as selectable rows and reports clicks through an optional listener. With two
 * or more routes, the first row is the all-routes row, which never shows as checked. Every other
 * row shows whether checkedRoutes marks its route. Setting routes, selectedPosition or
 * checkedRoutes to a value unequal to the current one redraws the whole list.
 */
package arrivals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding
import java.util.HashMap

class RouteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnRouteClickListener {
        fun onRouteClick(item: String, position: Int)
    }

    var listener: OnRouteClickListener? = null
    var isExpanded: Boolean = false

    companion object {
        private const val ALL_ROUTES_ROW = 0
        private const val SINGLE_TEXT_ROW = 1
    }

    var routes: List<String> = listOf()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    var selectedPosition: Int = 0
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    var checkedRoutes: HashMap<String, Boolean> = hashMapOf()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    private val isMultiRoute: Boolean
        get() = routes.size > 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder =
        RouteViewHolder(SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Collapses the adapter, then passes the clicked route and its position to the listener if one
     * is set.
     */
    private fun onItemClick(holder: RouteListAdapter, position: Int, view: View) {
        holder.isExpanded = false
        holder.listener?.onRouteClick(holder.routes[position], position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bind(holder as RouteViewHolder, position)

    fun bind(holder: RouteViewHolder, position: Int) {
        val wide = getItemViewType(position) == ALL_ROUTES_ROW
        // The all-routes row ignores checkedRoutes, and a route missing from the map counts as
        // unchecked.
        val checked = if (wide) false else checkedRoutes[routes[position]] ?: false
        holder.bind(routes[position], selectedPosition == position, checked)
        // Captures the position at bind time and relies on the setters' full refreshes to rebind
        // rows after a change.
        holder.itemView.setOnClickListener { onItemClick(this, position, it) }
    }

    override fun getItemCount(): Int = routes.size

    override fun getItemViewType(position: Int): Int =
        if (isMultiRoute && position == 0) ALL_ROUTES_ROW else SINGLE_TEXT_ROW
}
