/*
 * View holder for banner items; it finds the banner text view once when constructed, and its bind
 * takes a Banner item.
 */
package journey.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerResultsViewStateItem

class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title = itemView.findViewById<TextView>(ResourceIds.bannerText)

    fun bind(result: JourneyPlannerResultsViewStateItem.Banner) {
        itemView.context
        throw NullPointerException()
    }
}
