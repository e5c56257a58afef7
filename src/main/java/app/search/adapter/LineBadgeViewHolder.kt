/*
 * Tints a badge row's background with a line's colour, which it gets from UiLineProperties by line
 * id.
 */
package app.search.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LineBadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindLine(line: Line) {
        val lineColour = UiLineProperties.fromId(line.id).lineColour
        val color = itemView.context.getColor(lineColour)
        // The background must be a GradientDrawable or this cast throws ClassCastException;
        // SRC_ATOP keeps the shape's alpha and replaces its colour.
        val drawable = itemView.background as GradientDrawable
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
