/*
 * Holds a coloured line cell whose background is tinted either with the line's colour or with a
 * placeholder colour when no line fills that slot.
 */
package app.lines

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.DrawableUtils
import app.res.ColorRes
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LineViewHolder(
    view: View,
    onClickListener: View.OnClickListener
) : RecyclerView.ViewHolder(view) {
    init {
        // The listener is attached once here rather than on each bind, so rebinding a recycled
        // holder does not reattach it.
        itemView.setOnClickListener(onClickListener)
    }

    fun bindLine(line: Line) {
        UiLineProperties.fromId(line.id).apply {
            DrawableUtils.tintDrawable(itemView.background, itemView.context.getColor(lineColour))
        }
    }

    fun bindPlaceholder() {
        // Called for positions past the loaded lines, so a recycled holder never keeps the
        // previous line's colour.
        DrawableUtils.tintDrawable(itemView.background, itemView.context.getColor(ColorRes.linePlaceholder))
    }
}
