/*
 * Binds the current-location row from a LocationSearchItem, choosing its icon, text colours and
 * primary text by locationStatus. SignalLost, GpsOff and PermissionNotAccepted show a fixed
 * message in grey. Found and Searching show the item's own text in white. FoundOutsideUK shows the
 * item's text in grey. Every branch ends by setting the content description to the secondary text,
 * which this code reads from the view and never sets, joined with the shown message by a comma.
 */
package app.search.adapter

import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import location.LocationStatus
import app.res.R
import app.search.LocationSearchItem
import app.ui.binding.ItemIconBinding

class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: ItemIconBinding = ItemIconBinding.bind(view)

    fun bindLocation(currentLocation: LocationSearchItem) {
        AccessibilityViewUtils.setRole(binding.root, "Button")
        // A recycled holder may still carry the checking-location animation from an earlier bind,
        // so it is cleared before any branch decides whether to set it again.
        binding.primaryText.clearAnimation()
        when (currentLocation.locationStatus) {
            LocationStatus.SignalLost -> {
                binding.icon.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_location_unavailable, null))
                binding.secondaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                binding.primaryText.text = itemView.resources.getString(R.string.message_signal_lost)
                binding.primaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                // For example, this gives the secondary text, a comma, then the signal-lost
                // message, which matches what is on screen.
                binding.root.contentDescription =
                    binding.secondaryText.text.toString() + ", " + itemView.resources.getString(R.string.message_signal_lost)
            }
            LocationStatus.GpsOff ->  {
                binding.icon.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_location_off, null))
                binding.secondaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                binding.primaryText.text = itemView.resources.getString(R.string.message_gps_off)
                binding.primaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                binding.root.contentDescription =
                    binding.secondaryText.text.toString() + ", " + itemView.resources.getString(R.string.message_gps_off)
            }
            // Found and Searching share one look; the item's primaryText is shown as given, so
            // what appears while searching comes from the item.
            LocationStatus.Found, LocationStatus.Searching -> {
                binding.icon.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_location_active, null))
                binding.secondaryText.setTextColor(itemView.resources.getColor(R.color.white, null))
                binding.primaryText.text = currentLocation.primaryText

                // The animation is attached only when the item's text equals the
                // message_checking_location string; any other text stays still.
                if (binding.primaryText.text ==
                    itemView.context.resources.getString(R.string.message_checking_location)
                ) {
                    binding.primaryText.animation =
                        AnimationUtils.loadAnimation(itemView.context, R.anim.checking_location)
                }

                binding.primaryText.setTextColor(itemView.resources.getColor(R.color.white, null))
                binding.root.contentDescription =
                    binding.secondaryText.text.toString() + ", " + binding.primaryText.text.toString()
            }
            // FoundOutsideUK uses the unavailable icon like SignalLost, but it shows the item's
            // own text in place of a fixed message.
            LocationStatus.FoundOutsideUK ->  {
                binding.icon.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_location_unavailable, null))
                binding.secondaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                binding.primaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                binding.primaryText.text = currentLocation.primaryText
                binding.root.contentDescription =
                    binding.secondaryText.text.toString() + ", " + binding.primaryText.text.toString()
            }
            // PermissionNotAccepted shares the location-off icon with GpsOff but shows the
            // turn-on-location message.
            LocationStatus.PermissionNotAccepted ->  {
                binding.icon.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_location_off, null))
                binding.secondaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                binding.primaryText.text = itemView.resources.getString(R.string.message_turn_on_location)
                binding.primaryText.setTextColor(itemView.resources.getColor(R.color.grey, null))
                binding.root.contentDescription =
                    binding.secondaryText.text.toString() + ", " + itemView.resources.getString(R.string.message_turn_on_location)
            }
        }
    }
}
