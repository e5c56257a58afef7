/*
 * Holds the card row binding, which is bound once when this view holder is created.
 */
package app.nearby.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardRowBinding

class RouteHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding = CardRowBinding.bind(view)
}
