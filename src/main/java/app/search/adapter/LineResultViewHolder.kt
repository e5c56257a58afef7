/*
 * Binds a search result row for one line: its background colour, title, status text and
 * accessibility description. The line id drives all of it through Lines and UiLineProperties,
 * which give the colour, whether the name takes the line suffix string and whether an overground
 * icon follows the name. The title is built as a spannable first. The status branch then reads
 * that title back for the content description, so the title must be set before it.
 */
package app.search.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.res.R
import app.search.LineSearchItem
import app.ui.binding.ItemDetailsBinding
import ui.span.WeakDrawableSpan
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class LineResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: ItemDetailsBinding = ItemDetailsBinding.bind(view)
    private val context: Context = view.context

    fun bindLineResult(lineItem: LineSearchItem) {

        AccessibilityViewUtils.setRole(binding.root, "Button")

        val line = lineItem.line

        val containsId = Lines.containsId(line.id)
        val isOverground = Lines.overground().contains(Lines.findById(line.id))
        val lineColour = UiLineProperties.fromId(line.id).lineColour
        val usesLineSuffix = UiLineProperties.fromId(line.id).usesLineSuffix

        binding.frame.setBackgroundColor(context.getColor(lineColour))

        // Only ids known to Lines that also use the suffix get the message_line format, with the
        // name as its argument; other lines show the bare name.
        val lineName =
            if (containsId && usesLineSuffix) context.getString(
                R.string.message_line,
                line.name
            ) else line.name

        val spannable = SpannableStringBuilder(lineName)

        if (isOverground) {
            // Two spaces are appended and the span covers only the last one, so one plain space
            // separates the name from the icon.
            spannable.append("  ")
            val txtImage =
                WeakDrawableSpan(
                    itemView.context,
                    R.drawable.ic_overground
                )
            spannable.setSpan(
                txtImage, spannable.length - 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.divider.isVisible = true
        } else {
            // Invisible, unlike gone, keeps the divider's space in the layout.
            binding.divider.isInvisible = true
        }
        binding.titleText.text = spannable

        // With a status, the value text shows the current service message when hasIssues is true
        // and the good-service string otherwise. With no status, the description is the title
        // alone and the value text is passed to AccessibilityViewUtils.hide.
        line.status?.let {
            val statusText =
                if (it.hasIssues) it.lineServiceMessage.currentService else context.getString(R.string.message_status_good_service_line)
            binding.valueText.text = statusText
            binding.root.contentDescription = "${binding.titleText.text}, $statusText"
            AccessibilityViewUtils.show(binding.valueText)
        } ?: kotlin.run {
            binding.root.contentDescription = "${binding.titleText.text}"
            AccessibilityViewUtils.hide(binding.valueText)
        }
    }
}
