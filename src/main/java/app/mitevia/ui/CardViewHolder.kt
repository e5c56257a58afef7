/*
 * A plain RecyclerView holder wrapping the given view, with no state of its own.
 */
package app.mitevia.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardViewHolder(view: View) : RecyclerView.ViewHolder(view)
