/*
 * Binds a plain stop card, used for bus legs, that shows the stop name with an image and no line
 * colour.
 */
package app.journey.legs

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemCardBinding

import uk.gov.valbelix.tflgo.entities.StopPoint

internal class SingleStopViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemCardBinding.bind(view)

    /**
     * Shows the caption and image unless the arrival point is null or shares this stop's name; in
     * that case content, caption and image go GONE.
     */
    fun bindStop(journeyLegStop: StopPoint, point: StopPoint?) {
        if (point != null && point.name != journeyLegStop.name) {
            with(binding) {
                content.visibility = View.VISIBLE
                binding.caption.text = journeyLegStop.name
                binding.caption.visibility = View.VISIBLE
                binding.image.visibility = View.VISIBLE
            }
        } else {
            with(binding) {
                content.visibility = View.GONE
                binding.caption.visibility = View.GONE
                binding.image.visibility = View.GONE
            }
        }
    }
}
