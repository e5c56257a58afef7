/*
 * Binds one stop row of a RecyclerView list, showing either a plain details card or a two-part
 * disrupted card depending on the line status passed in. bind sets the overlap margin and the stop
 * name, then calls one of two private binders. Each binder sets the visibility of all three cards
 * itself, so a recycled holder never shows both layouts. Taps on the lower disrupted card go to
 * the listener given at construction.
 */
package app.selvobex.adapter

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenRes
import app.res.ResIdsFour
import app.ui.binding.ItemSequenceStopBinding
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop

class StopDetailsViewHolder(
    private val binding: ItemSequenceStopBinding,
    private val listener: OnDisruptionClickListener,
) : RecyclerView.ViewHolder(binding.root) {

    private val resources = binding.root.resources

    /**
     * Callback for the lower disrupted card; it receives the same LineStatus that chose the
     * disrupted layout.
     */
    interface OnDisruptionClickListener {
        fun onDisruptionClick(status: LineStatus)
    }

    fun bind(
        stop: SequenceStop,
        destination: String?,
        overlapsPrevious: Boolean,
        status: LineStatus?,
    ) = with(binding) {
        // A negative top margin pulls this row up over the previous one, and zero resets it, since
        // recycled rows keep their old params.
        container.updateLayoutParams<RecyclerView.LayoutParams> {
            topMargin = if (overlapsPrevious) -resources.getDimensionPixelSize(DimenRes.stopOverlapMargin) else 0
        }

        stopName.text = stop.name
        stopName.contentDescription = resources.getString(ResIdsFour.stopNameDescription, stop.name)

        // A null status and a status without issues both take the default layout.
        if (status != null && status.hasIssues) {
            bindDisruptedDetails(stop, destination, status)
        } else {
            bindDefaultDetails(stop, destination)
        }
    }

    private fun bindDefaultDetails(stop: SequenceStop, destination: String?) = with(binding) {
        defaultDetailsCard.visibility = View.VISIBLE

        disruptedDetailsCardTop.visibility = View.GONE
        disruptedDetailsCardBottom.visibility = View.GONE

        stopLetter.setTextAndDescription(resources.getString(ResIdsFour.stopLetterFormat, stop.stopLetter ?: ""))
        stopDestination.setTextAndDescription(resources.getString(ResIdsFour.stopDestinationFormat, destination ?: ""))

        // Clears any handler left from an earlier disrupted bind when the holder is reused for a
        // stop without issues.
        disruptedDetailsCardBottom.setOnClickListener(null)
    }

    private fun bindDisruptedDetails(stop: SequenceStop, destination: String?, status: LineStatus) = with(binding) {
        defaultDetailsCard.visibility = View.GONE

        disruptedDetailsCardTop.visibility = View.VISIBLE
        disruptedDetailsCardBottom.visibility = View.VISIBLE

        disruptedStopLetter.setTextAndDescription(resources.getString(ResIdsFour.stopLetterFormat, stop.stopLetter ?: ""))
        disruptedStopDestination.setTextAndDescription(
            resources.getString(ResIdsFour.stopDestinationFormat, destination ?: ""),
        )

        disruptedDetailsCardBottom.setOnClickListener { listener.onDisruptionClick(status) }
    }
}
