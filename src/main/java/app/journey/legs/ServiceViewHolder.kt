/*
 * Fills one disruption row: a title built from the item's name, with bus items wrapped in a
 * formatted route title; an optional trailing indicator icon; detail text hidden when empty; a
 * subtitle; and a background from the bus colour or the item's own colour resource.
 */
package app.journey.legs

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FrameLinearBinding
import disruptions.RouteDiagramDisruptionItem
import app.res.ColorRes
import app.res.DrawableRes
import res.StringRes
import ui.span.WeakDrawableSpan
import uk.gov.valbelix.tflgo.entities.TransportMode

internal class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var binding: FrameLinearBinding

    init {
        binding = FrameLinearBinding.bind(view)
    }

    fun bind(service: RouteDiagramDisruptionItem) {
        val text = if (service.mode == TransportMode.BUS) {
            itemView.context.getString(StringRes.bus_route_title, service.name)
        } else {
            service.name
        }
        val titleSpan = SpannableStringBuilder(text)

        binding.footerText.text = titleSpan

        if (service.showIcon) {
            // Two spaces are appended and the span then covers only the last one, so the icon
            // replaces that character and the first space separates it from the text.
            titleSpan.append("  ")
            titleSpan.setSpan(
                WeakDrawableSpan(
                    itemView.context,
                    DrawableRes.ic_title_indicator
                ),
                titleSpan.length - 1,
                titleSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // the TextView keeps a copy, so the icon span has to be set again
            binding.footerText.text = titleSpan

            binding.divider.visibility = View.VISIBLE
        } else {
            binding.divider.visibility = View.INVISIBLE
        }

        // An empty detail removes the view from layout with GONE rather than leaving a blank gap.
        if (service.detail.isEmpty()) {
            binding.detailText.visibility = View.GONE
        } else {
            binding.detailText.visibility = View.VISIBLE
            binding.detailText.text = service.detail
        }

        if (service.mode == TransportMode.BUS) {
            binding.frameLayout.setBackgroundColor(itemView.context.getColor(ColorRes.bus_background))
        } else {
            // Non-bus items supply their own colour resource, while bus items always use the
            // shared bus colour.
            binding.frameLayout.setBackgroundColor(itemView.context.getColor(service.colorRes))
        }

        binding.divider.visibility = if (service.showIcon) View.VISIBLE else View.INVISIBLE
        binding.titleText.text = service.subtitle
    }
}
