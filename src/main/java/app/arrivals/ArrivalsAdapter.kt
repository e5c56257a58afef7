/*
 * Shows one stop point line's arrivals in a RecyclerView, as either a collapsed list ending in a
 * stop point line row or an expanded list of arrivals only. update replaces all state (line,
 * platforms, arrivals, expanded flag and the line row's position) and then refreshes the whole
 * list, so it must run before any arrival or line row is bound. getItemCount, getItemViewType and
 * onCreateViewHolder read that state to choose rows: view type 0 is an arrival, 2 is the line row
 * and 1 is a single message row shown when there are no arrivals.
 */
package app.arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.journey.legs.PlaceholderViewHolder
import app.linestatus.colors.ArrivalsGrouper
import app.res.R
import app.torrelin.JalteVioData
import arrivals.ArrivalWithPlatform
import expandable.ArrivalActions
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine

class ArrivalsAdapter(
    private val listener: TorreLinAdapter.TorreLinClickListener,
    private val statusStyle: JalteVioData?,
    private val arrivalActions: ArrivalActions?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {}

    init {
        // Stable ids are turned on here, before the adapter gets observers, because RecyclerView
        // rejects the change after that.
        setHasStableIds(true)
    }

    private var arrivals: List<ArrivalWithPlatform> = ArrayList()

    private lateinit var stopPointLine: StopPointLine

    // Row that shows the stop point line instead of an arrival
    private var platformIndex = 0

    private var expanded = false

    /**
     * Reading this before the first update call throws, as it is lateinit.
     */
    lateinit var platforms: List<Platform>

    fun update(
        useGivenArrivals: Boolean,
        stopPointLine: StopPointLine,
        arrivals: List<ArrivalWithPlatform>,
        index: Int,
        expanded: Boolean
    ) {
        this.stopPointLine = stopPointLine
        platforms = stopPointLine.platforms
        this.expanded = expanded
        // With useGivenArrivals false, the passed list is ignored and the arrivals are rebuilt
        // from the line itself.
        this.arrivals = if (useGivenArrivals) arrivals else ArrivalsGrouper.getArrivalsSorted(
            stopPointLine
        )
        // Collapsed, index 3 puts the line row at position 2; expanded, it points one past the
        // last arrival, so no position matches it.
        this.platformIndex = if (expanded) this.arrivals.size else index - 1
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when {
            // With no arrivals one row is still shown, typed 1, which binds a message instead of a
            // platform.
            arrivals.isEmpty() -> 1
            expanded -> arrivals.size
            else -> arrivals.size.coerceAtMost(platformIndex + 1)
        }
    }

    override fun getItemId(position: Int): Long {
        return when {
            arrivals.isNotEmpty() -> when (position) {
                // The line row is keyed on its position, arrival rows on their arrival's hash
                // code.
                platformIndex -> position.toLong()
                else -> arrivals[position].arrival.hashCode().toLong()
            }

            else -> 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            arrivals.isNotEmpty() -> when (position) {
                platformIndex -> 2
                else -> 0
            }

            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        when (holder) {
            is ArrivalViewHolder -> {
                holder.bind(stopPointLine, arrivals[position])
            }

            is StopPointLineViewHolder -> {
                holder.bind(stopPointLine)
            }

            is PlatformViewHolder -> {
                // getOrNull covers the empty-list row, where position 0 has no arrival, so the
                // message is bound instead.
                arrivals.getOrNull(position)?.let {
                    holder.bindPlatform(
                        R.color.platform_background,
                        stopPointLine,
                        it.platform,
                        statusStyle
                    )
                } ?: holder.bindMessage(R.color.platform_background)
            }

            else -> {
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                when {
                    expanded -> {
                        val view =
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_placeholder, parent, false)
                        PlaceholderViewHolder(view)
                    }

                    else -> {
                        val view =
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_stop_point_line, parent, false)
                        StopPointLineViewHolder(listener, view)
                    }
                }
            }

            0 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_arrival, parent, false)
                ArrivalViewHolder(listener, arrivalActions, view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_platform, parent, false)
                PlatformViewHolder(listener, view)
            }
        }
    }
}
