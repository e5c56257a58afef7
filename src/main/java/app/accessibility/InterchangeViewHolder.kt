/*
 * Holds the views of one interchange row and fills them from values that are already computed.
 * Each child view is looked up once, at construction. bind applies colour, text, icon and
 * description, and decides on its own whether the overground icon shows. hideSeparator is a
 * separate call that changes only the separator.
 */
package app.accessibility

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.Lines

class InterchangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The properties have non-null types, so if an id is missing from the inflated layout,
     * construction fails with a null-check exception.
     */
    private val lineColourBar: View = itemView.findViewById(R.id.interchangeLineColourBar)
    private val overgroundIcon: View = itemView.findViewById(R.id.interchangeOvergroundIcon)
    private val lineNameText: TextView = itemView.findViewById(R.id.interchangeLineName)
    private val accessIcon: ImageView = itemView.findViewById(R.id.interchangeAccessIcon)
    private val directionText: TextView = itemView.findViewById(R.id.interchangeDirection)
    private val distanceText: TextView = itemView.findViewById(R.id.interchangeDistance)
    private val separatorView: View = itemView.findViewById(R.id.separator)

    fun bind(
        lineId: String,
        lineColour: Int,
        lineName: SpannableStringBuilder,
        direction: String,
        accessIconRes: Int,
        vehicleAccessContentDesc: String,
        interchangeDistance: String
    ) {
        lineColourBar.setBackgroundColor(lineColour)
        // Visibility is set on both branches, so a recycled row never keeps the icon from an
        // earlier line.
        overgroundIcon.visibility =
            if (Lines.overground().contains(Lines.findById(lineId))) View.VISIBLE else View.GONE
        lineNameText.text = lineName
        directionText.setTextAndDescription(direction)
        accessIcon.setImageResource(accessIconRes)
        // The description goes with the icon so screen readers announce the street access state.
        accessIcon.contentDescription = vehicleAccessContentDesc
        distanceText.text = interchangeDistance
    }

    fun hideSeparator() {
        separatorView.visibility = View.GONE
    }
}
