/*
 * Holds a line icon and its container view, found once when the holder is built, so an adapter can
 * set them directly.
 */
package journey.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds

class LineIconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container = itemView.findViewById(ResourceIds.lineIconContainer) as View
    val icon = itemView.findViewById(ResourceIds.lineIcon) as ImageView
}
