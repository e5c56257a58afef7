package app.arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selvobex.adapter.StopDetailsViewHolder
import app.selvobex.adapter.StopFlexboxViewHolder
import app.selvobex.adapter.StopModesViewHolder
import app.ui.binding.ItemNextStopBinding
import app.ui.binding.ItemPreviousStopBinding
import app.ui.binding.ItemSequenceStopBinding
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.JourneyStage
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop

/**
 * Adapter for displaying a list of journey sequence stops.
 *
 * @param listener A listener for handling disruption click events.
 */
class JourneySequenceAdapter(
    private val listener: StopDetailsViewHolder.OnDisruptionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    private var stops: List<SequenceStop> = emptyList()
    private var highlightCurrent = false
    private var showNextBadge = false
    private var selectedArrival: BusStopArrival? = null
    private var lineStatus: LineStatus? = null

    /**
     * Sets the selected arrival.
     *
     * @param arrival The BusStopArrival to be selected.
     */
    fun setSelectedArrival(arrival: BusStopArrival?) {
        // Does not notify, so the change shows only when rows are next rebound, such as after
        // setStops with a different list. The same holds for the other flag setters.
        this.selectedArrival = arrival
    }

    /**
     * Sets the list of sequence stops.
     *
     * @param value The list of SequenceStop objects.
     */
    fun setStops(value: List<SequenceStop>) {
        // Equal lists skip the refresh, so flags set since the last change are not applied to
        // visible rows.
        if (stops != value) {
            stops = value
            notifyDataSetChanged()
        }
    }

    /**
     * Sets whether to show the "next" badge.
     *
     * @param value True to show the "next" badge, false otherwise.
     */
    fun setShowNextBadge(value: Boolean) {
        showNextBadge = value
    }

    /**
     * Sets the line status.
     *
     * @param value The LineStatus object.
     */
    fun setLineStatus(value: LineStatus?) {
        lineStatus = value
    }

    /**
     * Sets whether to highlight the current stop.
     *
     * @param value True to highlight the current stop, false otherwise.
     */
    fun setHighlightCurrent(value: Boolean) {
        highlightCurrent = value
    }

    /**
     * Returns the item count.
     *
     * @return The number of items in the adapter.
     */
    override fun getItemCount(): Int {
        return stops.size
    }

    /**
     * Returns the item ID for a given position.
     *
     * @param position The position of the item.
     * @return The item ID.
     */
    override fun getItemId(position: Int): Long {
        // Every stop with a null id gets 0, and distinct ids can share a hash.
        return stops[position].id?.hashCode()?.toLong() ?: 0L
    }

    /**
     * Returns the view type for a given position.
     *
     * @param position The position of the item.
     * @return The view type.
     */
    override fun getItemViewType(position: Int): Int {
        // 0 is the current stop details row and 1 a previous stop. Any other stage uses the
        // ItemNextStopBinding row.
        return when (stops[position].stage) {
            JourneyStage.CURRENT -> 0
            JourneyStage.PREVIOUS -> 1
            else -> 2
        }
    }

    /**
     * Binds the view holder with the data at a given position.
     *
     * @param holder The view holder to bind.
     * @param position The position of the item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StopDetailsViewHolder -> {
                // destinationName is null while no arrival is selected.
                holder.bind(
                    stop = stops[position],
                    destination = selectedArrival?.destinationName,
                    overlapsPrevious = highlightCurrent,
                    status = lineStatus
                )
            }
            is StopFlexboxViewHolder -> {
                // last compares the adapter position with the last index among PREVIOUS stops, so
                // it matches only when previous stops start the list: for [P, P, C, N] it is true
                // at position 1.
                holder.bind(
                    stop = stops[position],
                    isBiased = position == 0,
                    isCompact = position == stops.filter { it.stage == JourneyStage.PREVIOUS }.lastIndex
                )
            }
            is StopModesViewHolder -> {
                // dual is true when exactly one stop is not PREVIOUS: for [P, P, C] it is true,
                // for [P, C, N] false. Both filters run on every bind.
                holder.bind(
                    stop = stops[position],
                    isBiased = position == stops.lastIndex,
                    isHighlighted = stops.filter { it.stage != JourneyStage.PREVIOUS }.size == 1,
                    isLetterShown = showNextBadge
                )
            }
        }
    }

    /**
     * Creates a view holder for a given view type.
     *
     * @param parent The parent view group.
     * @param viewType The view type.
     * @return The created view holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> StopDetailsViewHolder(
                ItemSequenceStopBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener
            )
            1 -> StopFlexboxViewHolder(
                ItemPreviousStopBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> StopModesViewHolder(
                ItemNextStopBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
