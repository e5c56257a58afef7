/*
 * Sets the journeys card's accessibility text the same way as the other card holders. It also
 * shows or hides the header's included text view according to withPayment.
 */
package home.cards

import app.core.AccessibilityViewUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardHeaderBinding
import app.res.ResIdsFour

internal class JourneysViewHolder(
    view: View,
    private val withPayment: Boolean,
) : RecyclerView.ViewHolder(view) {

    private val binding = CardHeaderBinding.bind(view)

    fun bind() {
        itemView.contentDescription = itemView.context.getString(ResIdsFour.journeysDetail)
        AccessibilityViewUtils.setContentDescription(itemView, itemView.context.getString(ResIdsFour.journeysHeader))
        // If either the included binding or its text view is null, no view is shown or hidden.
        binding.includedBinding?.apply {
            if (withPayment) {
                textView?.let { AccessibilityViewUtils.show(it) }
            } else {
                textView?.let { AccessibilityViewUtils.hide(it) }
            }
        }
    }
}
