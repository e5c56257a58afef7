/*
 * Holds an image-only row for an unknown destination, whose icon is tinted with the colour of the
 * line passed to bind.
 */
package app.zenlatec

import androidx.recyclerview.widget.RecyclerView
import app.core.setTintColorRes
import app.ui.binding.ImageOnlyBinding
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class UnknownDestinationViewHolder(
    private val binding: ImageOnlyBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(lineProperties: UiLineProperties) {
        // Tint the unknown destination icon using the line colour
        setTintColorRes(binding.unknownDestinationIv, lineProperties.lineColour)
    }
}
