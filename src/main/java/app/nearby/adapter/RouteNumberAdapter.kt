/*
 * Shows route numbers as coloured badges, tinted by whether each route is disrupted and whether it
 * is a night route. Callers push data through setRouteNumbers and setDisruptedRoutes, and both can
 * end in notifyDataSetChanged. That rebinds every visible badge through onBindViewHolder, which
 * reads both fields and passes one of four RouteColorScheme values to applyRouteStyle.
 */
package app.nearby.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import arrivals.RouteColorScheme
import java.util.Locale

class RouteNumberAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var routeNumbers: List<String> = emptyList()
    /**
     * Keyed by the raw route number as given to setRouteNumbers, before uppercasing, so "n29" and
     * "N29" are different keys.
     */
    private var disruptedRoutes = hashMapOf<String, Boolean>()
    fun getRouteNumbers() = routeNumbers

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RouteNumberViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.route_number_item, parent, false)
        )
    }

    override fun getItemCount() = routeNumbers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RouteNumberViewHolder -> {
                val routeNumber = routeNumbers[position]
                // A missing key gives null, which the check below treats the same as false.
                val disruption = disruptedRoutes[routeNumber]
                val routeDisplayId = holder.binding.busRouteNumber
                routeDisplayId.text = routeNumber.uppercase(Locale.ENGLISH)
                holder.itemView.context.apply {
                    if (disruption == true) {
                        // Night routes start with N in any case, so "n29" with a true entry gets
                        // DISRUPTED_NIGHT, while "29" gets DISRUPTED_DAY.
                        if (routeNumber.startsWith("N", ignoreCase = true)) {
                            applyRouteStyle(
                                RouteColorScheme.DISRUPTED_NIGHT,
                                routeDisplayId,
                                this
                            )
                        } else {
                            applyRouteStyle(
                                RouteColorScheme.DISRUPTED_DAY,
                                routeDisplayId,
                                this
                            )
                        }
                    } else {
                        if (routeNumber.startsWith("N", ignoreCase = true)) {
                            applyRouteStyle(RouteColorScheme.DEFAULT_NIGHT, routeDisplayId, this)
                        } else {
                            applyRouteStyle(RouteColorScheme.DEFAULT_DAY, routeDisplayId, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the text colour and tints the existing background with SRC_ATOP, so the tint is drawn
     * only where the background is already opaque and its shape is kept.
     */
    private fun applyRouteStyle(scheme: RouteColorScheme, view: TextView, context: Context) {
        view.setTextColor(context.resources.getColor(scheme.textColor, context.theme))
        view.background.colorFilter = PorterDuffColorFilter(
            context.resources.getColor(scheme.backgroundColor, context.theme),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    fun setDisruptedRoutes(value: HashMap<String, Boolean>) {
        // HashMap equality compares contents, so passing an equal map skips the full rebind.
        if (disruptedRoutes != value) {
            disruptedRoutes = value
            notifyDataSetChanged()
        }
    }

    fun setRouteNumbers(value: List<String>) {
        // There is no comparison here, so every call rebinds all items.
        routeNumbers = value
        notifyDataSetChanged()
    }
}
