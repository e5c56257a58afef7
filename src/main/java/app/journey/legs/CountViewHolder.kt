/*
 * Binds the header row's TextView to a pluralised count and sets its content description to that
 * text followed by a suffix string.
 */
package app.journey.legs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import res.PluralsRes
import res.StringRes

internal class CountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setCount(count: Int) {
        val textView = (itemView as TextView)

        textView.text = itemView.context.resources.getQuantityString(PluralsRes.journey_leg_count, count, count)
        itemView.contentDescription = textView.text.toString() + itemView.context.getString(StringRes.journey_count_suffix)
    }
}
