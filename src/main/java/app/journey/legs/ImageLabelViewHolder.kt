/*
 * Holds an icon and a label found by id in an item view; hide sets both to GONE so they take no
 * layout space.
 */
package app.journey.legs

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.res.R

internal class ImageLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  private val icon: ImageView = itemView.findViewById(R.id.styled_icon)
  val label: TextView = itemView.findViewById(R.id.label)

  fun hide() {
    icon.visibility = View.GONE
    label.visibility = View.GONE
  }

}
