/*
 * Lists a journey's stops, choosing one of four row holders by each stop's `JourneyStage`. Only
 * the `stops` and `destination` setters call `notifyDataSetChanged`. The other settings
 * (`expanded`, `checkingTrain`, `lineStatus`, `label`, `disrupted`) are read only in
 * `onBindViewHolder`, so they take effect at the next bind or refresh. When `prependOrigin` is
 * true, a copy of the first stop with stage `UNKNOWN` is added as the last item; that item is
 * drawn by `UnknownDestinationViewHolder`.
 */
package app.zenlatec

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import app.ui.binding.ImageOnlyBinding
import app.ui.binding.ListGuideBinding
import app.ui.binding.RecyclerGuideBinding
import app.ui.binding.StopItemBinding
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.JourneyStage
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * These constructor values are fixed for the adapter's life and are passed to every holder that
 * takes them.
 */
class StopListAdapter(
    private val lineProperties: UiLineProperties,
    private val prependOrigin: Boolean,
    private val showAnnotations: Boolean,
    private val listener: StopViewHolder.StopActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    var expanded: Boolean = false

    var checkingTrain: Boolean = false

    var lineStatus: LineStatus? = null

    /**
     * The setter always refreshes the whole list, so every row rebinds with the new destination.
     */
    var destination: String? = null
        set(value) {
            if (field != value) field = value
            notifyDataSetChanged()
        }

    /**
     * When null, `StopViewHolder` receives the `R.string.section` text instead.
     */
    var label: String? = null

    var disrupted: Boolean = false

    var stops: List<SequenceStop> = emptyList()
        set(value) {
            // An equal list returns early without refreshing.
            if (field == value) return
            // Adds an extra item with an unknown stage after the stops
            field = if (prependOrigin) {
                // With `prependOrigin`, the list must not be empty, since `first()` throws on an
                // empty list. For example, [A(PREVIOUS), B(CURRENT)] becomes [A, B, A(UNKNOWN)],
                // so `getItemCount` returns 3.
                value + (value.first().copy(stage = JourneyStage.UNKNOWN))
            } else value
            notifyDataSetChanged()
        }

    override fun getItemCount() = stops.size

    /**
     * Derives the id from the stop id's hash code, or returns 0 when the id is null.
     */
    override fun getItemId(position: Int): Long = stops[position].id?.hashCode()?.toLong() ?: 0L

    /**
     * These numbers must match onCreateViewHolder: 0 StopViewHolder, 1 PreviousStopViewHolder, 3
     * UnknownDestinationViewHolder, anything else NextStopViewHolder.
     */
    override fun getItemViewType(position: Int) = when (stops[position].stage) {
        JourneyStage.CURRENT -> 0
        JourneyStage.PREVIOUS -> 1
        JourneyStage.UNKNOWN -> 3
        else -> 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StopViewHolder) {
            val stop = stops[position]
            holder.bind(
                stop,
                expanded,
                lineStatus,
                lineProperties,
                label ?: holder.itemView.context.getString(R.string.section),
                destination,
                disrupted,
                showAnnotations
            )
        } else if (holder is PreviousStopViewHolder) {
            val stop = stops[position]
            // Only position 0 gets the origin wording and the guideline inset.
            val isFirst = position == 0
            // The last of the previous stops gets the larger margin
            val previousStops = stops.filter { it.stage == JourneyStage.PREVIOUS }
            holder.bind(
                stop,
                isFirst,
                position == previousStops.lastIndex,
                lineProperties,
                disrupted,
                showAnnotations
            )
        } else if (holder is NextStopViewHolder) {
            val stop = stops[position]
            // `isLast` is measured against the whole list, so with `prependOrigin` the appended
            // `UNKNOWN` copy is last instead.
            val isLast = position == stops.lastIndex
            // Info only when exactly one stop is not in the previous stage
            val previousStops = stops.filter { it.stage != JourneyStage.PREVIOUS }
            // For example, [P, P, C] leaves one non-PREVIOUS stop, so `isInfoOnly` is true. The
            // appended `UNKNOWN` copy also counts, so [P, C, A(UNKNOWN)] gives 2 and `isInfoOnly`
            // is false.
            val isInfoOnly = previousStops.size == 1
            holder.bindStop(
                stop,
                isLast,
                isInfoOnly,
                lineProperties,
                checkingTrain,
                disrupted,
                showAnnotations
            )
        } else if (holder is UnknownDestinationViewHolder){
            // The unknown-destination row uses only the line properties, not the stop.
            holder.bind(lineProperties);
        }
    }

    /**
     * View type 2 and any unmatched type fall through to `NextStopViewHolder`.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {

            0 -> StopViewHolder(
                StopItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener
            )

            1 -> PreviousStopViewHolder(
                ListGuideBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            3 -> UnknownDestinationViewHolder(
                ImageOnlyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> NextStopViewHolder(
                RecyclerGuideBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ),
                    parent,
                    false
                )
            )
        }
}
