/*
 * A view holder that binds nothing and only wraps the given item view.
 */
package app.journey.legs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
