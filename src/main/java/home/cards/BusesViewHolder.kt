/*
 * Sets the buses card's accessibility text: the item view's description comes from one string
 * resource, then AccessibilityViewUtils applies the header string.
 */
package home.cards

import app.core.AccessibilityViewUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.ResIdsFour

internal class BusesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind() {
        itemView.contentDescription = itemView.context.getString(ResIdsFour.busesDetail)
        AccessibilityViewUtils.setContentDescription(itemView, itemView.context.getString(ResIdsFour.busesHeader))
    }
}
