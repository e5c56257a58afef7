/*
 * Shows one row per stop-point route in a RecyclerView: a route badge coloured for night or day
 * and for disruption, the next arrival times, the first arrival's destination and a spoken
 * description. Two pieces of state feed every bind, the route list and a map of disrupted route
 * ids. Each setter replaces one of them and asks for a full rebind. onBindViewHolder picks the
 * colour scheme through applyRouteColors, builds the times with buildArrivalTimesText and sizes
 * the row with setItemTopMargin, and rows with an empty arrival list collapse to hidden,
 * zero-margin rows.
 */
package app.syrario

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenRes
import app.res.ResIdsFour
import app.res.ResIdsOne
import arrivals.RouteColorScheme
import java.util.Locale
import uk.gov.valbelix.tflgo.entities.StopPointRoute
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

class BusStopsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable so callers can clear the list; null and empty both give zero rows.
     */
    private var routes: List<StopPointRoute>? = emptyList()
    /**
     * Keyed by the capitalized route id computed in onBindViewHolder; only a value of true marks a
     * route disrupted, while false, null or a missing key give the default colours.
     */
    private var disruptedRoutes = hashMapOf<String, Boolean?>()
    /**
     * Casts to RecyclerView.LayoutParams, so container must be the item's root view; reassigning
     * the params makes the view lay out again with the new margin.
     */
    private fun setItemTopMargin(holder: BusRouteViewHolder, topMargin: Int) {
        val layoutParams = holder.binding.container.layoutParams as RecyclerView.LayoutParams
        layoutParams.topMargin = topMargin
        holder.binding.container.layoutParams = layoutParams
    }

    /**
     * Keeps the input order, with no sorting here. Example: minutes 0, 3, 7, 12 filter to 3, 7,
     * 12; a due arrival exists, so only 3 and 7 are kept, 7 is wrapped in minutesFormat and the
     * due string goes first, giving three parts. Minutes below -20 count as neither due nor
     * upcoming.
     */
    private fun buildArrivalTimesText(
        context: Context,
        arrivals: List<BusStopArrival>,
    ): String {
        val filteredArrivals =
            arrivals.filter { it.timeToArrivalInMinutes > 0 }.map { it.timeToArrivalInMinutes.toString() }
                .toMutableList()

        // A due arrival takes one of the three slots, which is why only two minute values are kept
        // when one exists.
        val hasNowArrivals = arrivals.any { it.timeToArrivalInMinutes in -20..0 }
        val arrivalTimes = filteredArrivals
            .take(if (hasNowArrivals) 2 else 3)
            .toMutableList().apply {
                // Only the last number gets the unit formatting; with no positive arrivals the
                // list is empty and nothing is formatted.
                if (this.isNotEmpty()) {
                    this[this.lastIndex] =
                        context.getString(
                            ResIdsFour.minutesFormat,
                            this[this.lastIndex]
                        )
                }
            }.also {
                if (hasNowArrivals) {
                    it.add(
                        0,
                        context.getString(ResIdsFour.arrivalDue)
                    )
                }
            }
        // The list never holds more than three entries, so the limit cuts nothing; an empty list
        // yields an empty string.
        return arrivalTimes
            .joinToString(", ", limit = 3, truncated = "")
    }

    /**
     * Colours are resolved against the current theme, and SRC_ATOP tints the background drawable
     * only where it already draws, keeping its shape; the view needs a non-null background.
     */
    private fun applyRouteColors(
        scheme: RouteColorScheme,
        view: TextView,
        context: Context,
    ) {
        view.setTextColor(context.resources.getColor(scheme.textColor, context.theme))
        view.background.colorFilter = PorterDuffColorFilter(
            context.resources.getColor(scheme.backgroundColor, context.theme),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * Every change rebinds all rows, as no per-item difference is computed.
     */
    fun setRoutes(routes: List<StopPointRoute>?) {
        this.routes = routes
        notifyDataSetChanged()
    }

    fun setDisruptedRoutes(value: HashMap<String, Boolean?>) {
        // HashMap equality compares contents, so a map with the same entries skips the rebind; the
        // map is kept by reference, not copied.
        if (this.disruptedRoutes != value) {
            this.disruptedRoutes = value
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return routes?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a BusRouteViewHolder, so this check always
        // passes.
        if (holder is BusRouteViewHolder) {
            val context = holder.itemView.context
            // If the route or its id is null, nothing in the holder is reset and it keeps what its
            // previous bind set. The id is capitalized for the disruption lookup but shown fully
            // uppercased in the English locale.
            routes?.get(position)?.routeId?.capitalize(Locale.getDefault())?.let { routeId ->
                val everyRouteIsDisrupted = this.disruptedRoutes[routeId]
                holder.binding.tertiaryText.text =
                    routeId.uppercase(java.util.Locale.ENGLISH)
                // Route ids starting with N use the night colour scheme
                if (everyRouteIsDisrupted == true) {
                    if (routeId.startsWith(
                            prefix = "N",
                            ignoreCase = true
                        )
                    ) {
                        applyRouteColors(
                            RouteColorScheme.DISRUPTED_NIGHT,
                            holder.binding.tertiaryText,
                            context
                        )
                    } else {
                        applyRouteColors(
                            RouteColorScheme.DISRUPTED_DAY,
                            holder.binding.tertiaryText,
                            context
                        )
                    }
                } else {
                    if (routeId.startsWith(
                            prefix = "N",
                            ignoreCase = true
                        )
                    ) {
                        applyRouteColors(
                            RouteColorScheme.DEFAULT_NIGHT,
                            holder.binding.tertiaryText,
                            context
                        )
                    } else {
                        applyRouteColors(
                            RouteColorScheme.DEFAULT_DAY,
                            holder.binding.tertiaryText,
                            context
                        )
                    }
                }

                // A null arrival list leaves visibility and margin untouched; an empty one
                // collapses the row in the branch below.
                val arrivals = routes?.get(position)?.arrivals
                if (arrivals != null) {
                    if (arrivals.isNotEmpty() && arrivals.size > 0) {
                        holder.binding.container.visibility = View.VISIBLE
                        setItemTopMargin(
                            holder,
                            context.resources.getDimension(DimenRes.itemTopMargin).toInt()
                        )
                        holder.binding.tertiaryText.visibility = View.VISIBLE
                        val nextArrivalsText = buildArrivalTimesText(
                            context,
                            arrivals
                        )
                        holder.binding.primaryText.text = nextArrivalsText
                        holder.binding.primaryText.visibility = View.VISIBLE
                        // The list is non-empty here, so the first arrival supplies the
                        // destination shown for the whole route.
                        val firstArrival = arrivals.firstOrNull()
                        if (firstArrival != null) {
                            // With no destination name, the secondary text is hidden and the
                            // content description is cleared.
                            firstArrival.destinationName?.let {
                                holder.binding.secondaryText.text = it
                                holder.binding.secondaryText.visibility = View.VISIBLE
                                // Unless the text is exactly the due string, its last four
                                // characters are dropped before it goes into the description.
                                val accessibleArrivalTimes = if (nextArrivalsText !=
                                    context.getString(
                                        ResIdsFour.arrivalDue
                                    )
                                ) {
                                    nextArrivalsText.dropLast(4)
                                } else nextArrivalsText
                                // Set on the container, it combines the uppercased route id, the
                                // destination and the trimmed times.
                                holder.binding.container.contentDescription = holder.itemView.resources.getString(ResIdsFour.busRouteArrivalsDescription,
                                    holder.binding.tertiaryText.text,
                                    it,
                                    accessibleArrivalTimes
                                )
                            } ?: run {
                                holder.binding.secondaryText.text = ""
                                holder.binding.secondaryText.visibility = View.GONE
                                holder.binding.container.contentDescription = null
                            }
                        } else {
                            setItemTopMargin(holder, 0)
                            holder.binding.tertiaryText.visibility = View.GONE
                            holder.binding.secondaryText.visibility = View.GONE
                            holder.binding.primaryText.visibility = View.GONE
                        }
                    } else {
                        // Hiding the container and zeroing the margin leaves no visible gap for a
                        // route with no arrivals.
                        holder.binding.tertiaryText.visibility = View.GONE
                        setItemTopMargin(holder, 0)
                        holder.binding.container.visibility = View.GONE
                        holder.binding.secondaryText.visibility = View.GONE
                        holder.binding.primaryText.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Only one view type exists; attachToRoot is false because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(ResIdsOne.itemBusRoute, parent, false)
        return BusRouteViewHolder(layout)
    }
}
