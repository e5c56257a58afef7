/*
 * Fills a search result row from a StopPointItem. It marks the row as a button for accessibility
 * and gives screen readers primaryTextAccessible instead of the text with icons.
 */
package app.search.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.search.adapter.TransportModeIcons.iconFor
import app.search.adapter.TransportModeIcons.modesOf
import app.search.StopPointItem
import app.ui.binding.StopPointItemBinding
import ui.span.WeakDrawableSpan

/**
 * A stop without closures or step-free issues: its name followed by one icon per mode.
 */
class StopPointResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding: StopPointItemBinding = StopPointItemBinding.bind(itemView)

    fun bindStopPointResult(stopPointItem: StopPointItem) {
        AccessibilityViewUtils.setRole(binding.root, "Button")

        val spannable = SpannableStringBuilder(stopPointItem.primaryText)
        // Each mode appends one space and attaches its icon span to exactly that last character.
        // With name "Bank" and two modes, the text becomes "Bank" plus two spaces, with spans over
        // indexes 4 to 5 and 5 to 6.
        for (mode in modesOf(stopPointItem.lines)) {
            spannable.append(" ")
            spannable.setSpan(
                WeakDrawableSpan(itemView.context, iconFor(mode)),
                spannable.length - 1,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.nameText.text = spannable
        binding.root.contentDescription = stopPointItem.primaryTextAccessible
    }
}
