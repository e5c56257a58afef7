/*
 * Holds the footer row's image view, looked up once when the holder is created, and marks the row
 * as a button for accessibility.
 */
package app.search.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.res.R

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.drawable_image_view)

    init {
        AccessibilityViewUtils.setRole(itemView, "Button")
    }
}
