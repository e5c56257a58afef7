/*
 * Feeds the stops of one journey leg to a RecyclerView and picks one of three row holders from the
 * transport mode and the number of line colours the leg has. All four lateinit fields must be set
 * before the list first lays out or is refreshed, because counting, typing and binding all read
 * them. refresh then rebinds every row.
 */
package app.journey.legs

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.res.R

import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.TransportMode

internal class JourneyLegStopAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    lateinit var journeyLegStops: List<StopPoint>
    lateinit var arrivalPoint: StopPoint
    lateinit var lineColours: List<Int>
    lateinit var mode: TransportMode

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return journeyLegStops.size
    }

    /**
     * Bus rows use the plain stop card. Other modes use the multi-colour row when there are two or
     * more colours, so [red, blue] gives 1, and a single colour gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            TransportMode.BUS -> 2 // Mode with no line colour.
            else -> if (lineColours.size > 1) 1 else 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class made in onCreateViewHolder. Type 0 reads lineColours[0],
        // so a non-bus leg needs at least one colour.
        when (holder) {
            is SingleColourViewHolder -> holder.bindColour(journeyLegStops[position], arrivalPoint, lineColours[0])
            is LineColourViewHolder -> holder.bindLineColours(journeyLegStops[position], arrivalPoint, lineColours)
            is SingleStopViewHolder -> holder.bindStop(journeyLegStops[position], arrivalPoint)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val itemView = layoutInflater.inflate(R.layout.item_badge, parent, false)
                SingleColourViewHolder(itemView)
            }
            1 -> {
                val itemView = layoutInflater.inflate(R.layout.item_actions, parent, false)
                LineColourViewHolder(itemView)
            }
            2 -> {
                val itemView = layoutInflater.inflate(R.layout.item_card, parent, false)
                SingleStopViewHolder(itemView)
            }
            else -> {
                val itemView = layoutInflater.inflate(R.layout.item_badge, parent, false)
                SingleColourViewHolder(itemView)
            }
        }
    }
}
