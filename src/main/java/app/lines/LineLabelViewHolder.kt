/*
 * Binds a line to a label cell by looking up its UI properties from the line id, tinting the
 * background with the line colour and, when the item view is a TextView, setting the abbreviation
 * and its text colour.
 */
package app.lines

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import app.linestatus.colors.DrawableUtils
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LineLabelViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    fun bindLine(line: Line) {
        with(UiLineProperties.fromId(line.id)) {
            // If the item view is not a TextView only the background tint applies.
            DrawableUtils.tintDrawable(itemView.background, itemView.context.getColor(lineColour))
            (itemView as? TextView)?.text = abbreviation
            (itemView as? TextView)?.setTextColor(itemView.context.getColor(getAbbreviationTextColour(line.id)))
        }
    }
}
