/*
 * Binds a stop row that shows the stop name and up to three tinted line-colour icons, or collapses
 * the whole row. Each colour is a resource id resolved through the item's context and applied as
 * an SRC_IN filter, so the icon's shape takes that colour.
 */
package app.journey.legs

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemActionsBinding

import uk.gov.valbelix.tflgo.entities.StopPoint

internal class LineColourViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    companion object

    private val binding = ItemActionsBinding.bind(view)

    /**
     * The row is shown only when an arrival point exists and its name differs from this stop's
     * name. A stop whose name matches the arrival point, or any stop bound with a null point, gets
     * every view set to GONE.
     */
    fun bindLineColours(journeyLegStop: StopPoint, point: StopPoint?, lineColours: List<Int>) {
        if (point != null && point.name != journeyLegStop.name) {
            binding.container.visibility = View.VISIBLE
            binding.label.text = journeyLegStop.name
            binding.label.visibility = View.VISIBLE

            // Two colours fill the second and third icons and hide the first. Three colours fill
            // all three icons in order. Any other count, such as one or four, hides all three
            // icons but keeps the label.
            when (lineColours.size) {
                2 -> {
                    binding.iconOne.visibility = View.GONE
                    binding.iconTwo.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(itemView.context, lineColours[0]), PorterDuff.Mode.SRC_IN)
                    binding.iconTwo.visibility = View.VISIBLE
                    binding.iconThree.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(itemView.context, lineColours[1]), PorterDuff.Mode.SRC_IN)
                    binding.iconThree.visibility = View.VISIBLE
                }
                3 -> {
                    binding.iconOne.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(itemView.context, lineColours[0]), PorterDuff.Mode.SRC_IN)
                    binding.iconOne.visibility = View.VISIBLE
                    binding.iconTwo.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(itemView.context, lineColours[1]), PorterDuff.Mode.SRC_IN)
                    binding.iconTwo.visibility = View.VISIBLE
                    binding.iconThree.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(itemView.context, lineColours[2]), PorterDuff.Mode.SRC_IN)
                    binding.iconThree.visibility = View.VISIBLE
                }
                else -> {
                    binding.iconOne.visibility = View.GONE
                    binding.iconTwo.visibility = View.GONE
                    binding.iconThree.visibility = View.GONE
                }
            }

        } else {
            binding.container.visibility = View.GONE
            binding.label.visibility = View.GONE
            binding.iconOne.visibility = View.GONE
            binding.iconTwo.visibility = View.GONE
            binding.iconThree.visibility = View.GONE
        }
    }
}
