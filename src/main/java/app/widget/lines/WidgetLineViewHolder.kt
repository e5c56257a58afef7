/*
 * Holds one widget line row, looking its views up once when created; bind only sets the radio
 * button's label, and the adapter attaches the click handler to the exposed radio button.
 */
package app.widget.lines

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import app.widget.AppWidgetLine

class WidgetLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val container = itemView.findViewById<View>(R.id.widget_line_container)
    val radioButton = itemView.findViewById<AppCompatRadioButton>(R.id.widget_line_radio)

    fun bind(line: AppWidgetLine) {
        radioButton.text = line.lineName
    }
}
