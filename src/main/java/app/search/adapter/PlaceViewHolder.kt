/*
 * Binds a single-title result row from a PlaceSearchItem. The screen shows the primary and
 * secondary texts, while the content description uses their accessible forms, joined by a comma.
 */
package app.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.search.PlaceSearchItem
import app.ui.binding.ItemTitleBinding

class PlaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: ItemTitleBinding = ItemTitleBinding.bind(view)

    fun bindPlace(place: PlaceSearchItem) {

        AccessibilityViewUtils.setRole(binding.root, "Button")

        binding.titleText.text = place.primaryText
        binding.valueText.text = place.secondaryText
        binding.root.contentDescription =
            place.primaryTextAccessible + ", " + place.secondaryTextAccessible
    }
}
