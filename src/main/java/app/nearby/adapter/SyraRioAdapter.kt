/*
 * Shows one row per route at a stop, with a tinted route badge, the next arrival times and the
 * destination of the first arrival. Data arrives through setRoutes and setDisruptedRoutes, and
 * both end in notifyDataSetChanged. onBindViewHolder then picks a RouteColorScheme the same way
 * RouteNumberAdapter does and fills the texts from formatArrivalTimes. Because view holders are
 * recycled, each arrivals branch sets the visibility of every part and the top margin explicitly.
 */
package app.nearby.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import arrivals.RouteColorScheme
import java.util.Locale
import uk.gov.valbelix.tflgo.entities.StopPointRoute
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

class SyraRioAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list and its items may both be null, and getItemCount counts a null list as zero items.
     */
    private var routes: List<StopPointRoute?>? = emptyList()
    /**
     * Looked up with the route id after StringsKt.p, so keys must be in that same form to match.
     */
    private var disruptedRoutes = HashMap<String, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.info_panel, parent, false)
        return BusStopViewHolder(view)
    }

    override fun getItemCount(): Int {
        return routes?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BusStopViewHolder -> {
                holder.apply {
                    val context = itemView.context
                    // The first character is capitalized with the default locale before the
                    // disruption lookup, so "n29" is looked up as "N29". If the route or its id is
                    // null, nothing in the holder is set.
                    val routeId = routes?.get(position)?.routeId?.capitalize(Locale.getDefault())
                    routeId?.let {
                        val disrupted = disruptedRoutes[routeId]
                        val routeDisplayId = binding.thirdText
                        routeDisplayId.text = routeId.uppercase(Locale.ENGLISH)
                        if (disrupted == true) {
                            // The N prefix, in any case, together with the disruption flag picks
                            // one of four schemes.
                            if (routeId.startsWith("N", true)) {
                                applyRouteStyle(
                                    RouteColorScheme.DISRUPTED_NIGHT,
                                    routeDisplayId,
                                    context
                                )
                            } else {
                                applyRouteStyle(
                                    RouteColorScheme.DISRUPTED_DAY,
                                    routeDisplayId,
                                    context
                                )
                            }
                        } else {
                            if (routeId.startsWith("N", true)) {
                                applyRouteStyle(
                                    RouteColorScheme.DEFAULT_NIGHT,
                                    routeDisplayId,
                                    context
                                )
                            } else {
                                applyRouteStyle(RouteColorScheme.DEFAULT_DAY, routeDisplayId, context)
                            }
                        }
                        // With a null arrivals list, none of the visibility or text handling below
                        // runs.
                        val arrivals = routes?.get(position)?.arrivals
                        arrivals?.let {
                            if (it.isEmpty() || it.size <= 0) {
                                // With no arrivals, the badge, the panel and both texts are hidden
                                // and the top margin is set to 0, which collapses the row.
                                routeDisplayId.visibility = View.GONE
                                applyTopMargin(this, 0)
                                binding.innerPanel.visibility = View.GONE
                                binding.secondText.visibility = View.GONE
                                binding.firstText.visibility = View.GONE
                            } else {
                                binding.innerPanel.visibility = View.VISIBLE
                                applyTopMargin(this, context.resources.getDimension(R.dimen.top_margin).toInt())
                                routeDisplayId.visibility = View.VISIBLE
                                val arrivalTimesString = formatArrivalTimes(context, it)
                                binding.firstText.text = arrivalTimesString
                                binding.firstText.visibility = View.VISIBLE
                                val firstArrival = it.firstOrNull()
                                if (firstArrival != null) {
                                    // Without a destination name, the second line is hidden and
                                    // the content description is cleared.
                                    firstArrival.destinationName?.let { destinationName ->
                                        binding.secondText.text = destinationName
                                        binding.secondText.visibility = View.VISIBLE
                                        // The due label alone is passed through as is. Any other
                                        // string goes through StringsKt.d1 with 4 before it is put into
                                        // the spoken description.
                                        val startDueInMinutes =
                                            if (arrivalTimesString != context.getString(R.string.arrival_due)) {
                                                // Only a string equal to the due label alone skips
                                                // this step. A string like "due, 3, ..." still loses
                                                // its last four characters, and a string shorter
                                                // than four becomes empty.
                                                arrivalTimesString.dropLast(4)
                                            } else {
                                                arrivalTimesString
                                            }
                                        binding.innerPanel.contentDescription =
                                            itemView.resources.getString(
                                                R.string.bus_route_content_description,
                                                routeDisplayId.text,
                                                destinationName,
                                                startDueInMinutes
                                            )
                                    } ?: run {
                                        binding.secondText.text = ""
                                        binding.secondText.visibility = View.GONE
                                        binding.innerPanel.contentDescription = null
                                    }
                                } else {
                                    applyTopMargin(this, 0)
                                    routeDisplayId.visibility = View.GONE
                                    binding.secondText.visibility = View.GONE
                                    binding.firstText.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Casts to RecyclerView.LayoutParams, the type RecyclerView gives its direct children, so any
     * other type throws ClassCastException. Reassigning the params makes the view request a new
     * layout, which is when the margin takes effect.
     */
    private fun applyTopMargin(holder: BusStopViewHolder, topMargin: Int) {
        (holder.binding.innerPanel.layoutParams as RecyclerView.LayoutParams).apply {
            this.topMargin = topMargin
            holder.binding.innerPanel.layoutParams = this
        }
    }

    /**
     * Builds the arrival text from at most three entries. Positive minutes are kept as numbers,
     * and any time from -20 to 0 counts as approaching, which puts the due label first. The last
     * number is wrapped in arrival_minutes_format. For example, 0, 3, 7 and 12 give the due label,
     * 3 and the format applied to 7. Times 3, 7, 12 and 20 give 3, 7 and the format applied to 12.
     * Arrivals all below -20 give an empty string.
     */
    private fun formatArrivalTimes(context: Context, arrivals: List<BusStopArrival>): String {
        val arrivalTimes =
            arrivals.filter { it.timeToArrivalInMinutes > 0 }.map { it.timeToArrivalInMinutes.toString() }
                .toMutableList()
        val approachingStops =
            arrivals.any { it.timeToArrivalInMinutes in -20..0 }
        // Two numbers plus the due label, or three numbers, so the result never exceeds three
        // entries.
        val numberToFormat = if (approachingStops) 2 else 3
        val formattedArrivalTimes = arrivalTimes
            .take(numberToFormat)
            .toMutableList()
        val last = formattedArrivalTimes.lastIndex
        // When no positive times exist, as with only zero arrivals, the list is empty and
        // lastIndex is -1, so the format step is skipped.
        if (formattedArrivalTimes.isNotEmpty()) {
            formattedArrivalTimes[last] =
                context.getString(R.string.arrival_minutes_format, formattedArrivalTimes[last])
        }
        if (approachingStops) formattedArrivalTimes.add(0, context.getString(R.string.arrival_due))
        return formattedArrivalTimes.joinToString(", ", limit = 3, truncated = "")
    }

    /**
     * Tints the same way as RouteNumberAdapter: the text colour is set directly, and the
     * background is tinted with SRC_ATOP so its shape is kept.
     */
    private fun applyRouteStyle(scheme: RouteColorScheme, view: TextView, context: Context) {
        view.setTextColor(context.resources.getColor(scheme.textColor, context.theme))
        view.background.colorFilter = PorterDuffColorFilter(
            context.resources.getColor(scheme.backgroundColor, context.theme),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * Every call rebinds all rows, even when the same list is passed again.
     */
    fun setRoutes(value: List<StopPointRoute?>?) {
        routes = value
        notifyDataSetChanged()
    }

    fun setDisruptedRoutes(value: HashMap<String, Boolean>) {
        // The maps are compared by content, so an equal map does not trigger a rebind.
        if (disruptedRoutes != value) {
            disruptedRoutes = value
            notifyDataSetChanged()
        }
    }
}
