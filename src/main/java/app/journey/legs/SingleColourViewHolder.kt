/*
 * Binds a stop row with the stop name and one icon tinted with a single line colour, given as a
 * colour resource id resolved against the item's context.
 */
package app.journey.legs

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

import androidx.annotation.AnyRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemBadgeBinding

import uk.gov.valbelix.tflgo.entities.StopPoint

internal class SingleColourViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemBadgeBinding.bind(view)

    /**
     * As in the multi-colour row, a null arrival point or one whose name equals this stop's name
     * collapses the container, label and icon.
     */
    fun bindColour(journeyLegStop: StopPoint, point: StopPoint?, @AnyRes colour: Int) {
        if (point != null && point.name != journeyLegStop.name) {
            binding.container.visibility = View.VISIBLE
            binding.label.text = journeyLegStop.name
            binding.label.visibility = View.VISIBLE

            binding.icon.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(itemView.context,colour), PorterDuff.Mode.SRC_IN)
            binding.icon.visibility = View.VISIBLE
        } else {
            binding.container.visibility = View.GONE
            binding.label.visibility = View.GONE
            binding.icon.visibility = View.GONE
        }
    }
}
