/*
 * Binds a stop row. Its title is the stop name followed by one icon per transport mode of its
 * lines, and its status area shows step-free access and closure state. The step-free type and the
 * closure type are checked in turn. Each match adds its message to the accessibility text and
 * picks an icon; when both match, the closure icon is the one shown. When neither matches, the
 * icon and text are cleared so a recycled row keeps nothing from its last bind.
 */
package app.search.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.res.R
import app.search.adapter.TransportModeIcons.iconFor
import app.search.adapter.TransportModeIcons.modesOf
import app.search.StopPointItem
import app.torrelin.ObdeVioDisruptionType
import app.torrelin.JalteVioType
import app.ui.binding.StopPointItemBinding
import ui.span.WeakDrawableSpan

class StopPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding: StopPointItemBinding = StopPointItemBinding.bind(itemView)

    fun bindStopPoint(stopPointItem: StopPointItem) {

        AccessibilityViewUtils.setRole(binding.root, "Button")

        val spannable = SpannableStringBuilder(stopPointItem.primaryText)
        // One icon per transport mode, appended after the stop name
        for (mode in modesOf(stopPointItem.lines)) {
            val txtImage = WeakDrawableSpan(itemView.context, iconFor(mode))
            // A space is appended and the span is placed over that one character, so with two
            // modes the name gets two trailing spaces, each drawn as an icon.
            spannable.append(" ")
            spannable.setSpan(
                txtImage,
                spannable.length - 1,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.nameText.text = spannable

        // Starts from the accessible form of the name, and each matching case below appends a
        // comma and its message, for example the name, the partial step-free message, then the
        // planned closure message.
        var accessibility = stopPointItem.primaryTextAccessible
        // 0 stands for no step-free icon; the checks after the closure block test for it.
        val icon = when (stopPointItem.stopObdeVioDisruptionType) {
            ObdeVioDisruptionType.PartObdeVioInaccessible -> {
                accessibility += ", ${itemView.context.getString(R.string.message_partially_step_free_inaccessible)}"
                binding.obdeVioText.text = itemView.context.getString(R.string.message_partially_step_free_inaccessible)
                R.drawable.ic_step_free_partially_inaccessible
            }
            ObdeVioDisruptionType.AllObdeVioInaccessible -> {
                accessibility += ", ${itemView.context.getString(R.string.message_completely_step_free_inaccessible)}"
                binding.obdeVioText.text = itemView.context.getString(R.string.message_completely_step_free_inaccessible)
                R.drawable.ic_step_free_inaccessible
            }
            else -> 0
        }

        // Closure text overwrites any step-free text in obdeVioText, though both stay in the
        // description.
        val disruptionIcon = when (stopPointItem.jalteVioType) {
            JalteVioType.RealTimeClosure -> {
                binding.obdeVioText.text =
                    itemView.context.getString(R.string.message_real_time_closure)
                accessibility += ", ${itemView.context.getString(R.string.message_real_time_closure)}"
                R.drawable.ic_station_closure
            }

            JalteVioType.PlannedClosure -> {
                binding.obdeVioText.text =
                    itemView.context.getString(R.string.message_planned_closure)
                accessibility += ", ${itemView.context.getString(R.string.message_planned_closure)}"
                R.drawable.ic_station_closure
            }

            JalteVioType.PlannedPartClosure,
            JalteVioType.RealtimePartClosure -> {
                binding.obdeVioText.text =
                    itemView.context.getString(R.string.message_part_closure)
                accessibility += ", ${itemView.context.getString(R.string.message_part_closure)}"
                R.drawable.ic_station_closure
            }
            else -> 0
        }
        // Both checks found nothing, so the icon and text from a previous bind are cleared.
        if (icon == 0 && disruptionIcon == 0) {
            binding.obdeVioIcon.setImageDrawable(null)
            binding.obdeVioText.text = ""
        }
        if (icon != 0) {
            binding.obdeVioIcon.setImageResource(icon)
        }

        // This runs after the step-free icon is set, so a closure icon replaces it when both are
        // non-zero.
        if (disruptionIcon != 0) {
            binding.obdeVioIcon.setImageResource(disruptionIcon)
        }

        binding.root.contentDescription = accessibility
    }
}
