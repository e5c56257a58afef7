/*
 * Renders the line status card from a LineStatusCardState and a LineStatusEvent. bind handles the
 * offline and unknown states itself and passes loaded states to bindLineStatus. That method picks
 * background, icon, texts and badges from the global state, the service type, the orientation and
 * whether the event is a high alert. A high-alert message then overrides background, title,
 * colours and icon. Last, "Button" is appended to whatever description was set. setLineBadges
 * chooses the badge style by line count, and updateDisruptionDescription reads the badges back to
 * word the description.
 */
package home.cards

import app.core.AccessibilityViewUtils
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DisruptionBannerBinding
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFour
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.isNotThamesLink
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.ui.common.LineDisruptionsAdapter
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusEvent

class LineStatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * titleText is nullable in this binding, so every write to it is a safe call that does nothing
     * when the view is null.
     */
    private val binding = DisruptionBannerBinding.bind(view)
    private val context = view.context

    private fun bindLineStatus(state: LineStatusCardState.LinesStatusLoaded, event: LineStatusEvent) {
        // This is true only when the event is a MessageEvent whose message is non-null and flagged
        // as a high alert; any other event gives false.
        val isHighAlert = (event as? LineStatusEvent.MessageEvent)?.message?.isHighAlert == true
        val isPortrait = context.resources.configuration.orientation == ORIENTATION_PORTRAIT
        // A service type that is neither Regular nor Night leaves both flags false.
        val isRegular = state.globalLinesStatus.serviceType == GlobalLinesServiceType.Regular
        val isNightService = state.globalLinesStatus.serviceType == GlobalLinesServiceType.Night

        // Disrupted line
        // All lines except Thameslink
        val disruptedLines = state.globalLinesStatus.lines
            .filter { it.isDisrupted() && it.isNotThamesLink() }

        // Disrupted lines that are not closed and have a current service message, excluding Thameslink
        val disruptedSuspendedNightLines = state.globalLinesStatus.lines
            .filter {
                // Because && short-circuits, the later status!! is only reached for lines that
                // have a status. Lines without one are excluded, and Thameslink is excluded here
                // by id.
                it.status != null &&
                    it.status!!.lineServiceMessage.currentService.isNotEmpty() &&
                    it.isDisrupted() &&
                    !it.isClosed() &&
                    it.id != UiLineProperties.Thameslink.id
            }

        // The primary text colour is the default; the Closed and GoodService branches override it
        // with white.
        val color = context.getColor(ColorRes.textPrimary)

        binding.messageText.setTextColor(color)
        binding.titleText?.setTextColor(color)

        when (state.globalLinesStatus.lineStatus) {
            GlobalLinesState.Closed -> {
                // Closed
                binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.closedBackground))
                binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                binding.titleText?.text = context.getString(ResIdsFour.linesClosed)
                binding.messageText.setTextColor(Color.WHITE)
                binding.titleText?.setTextColor(Color.WHITE)
                // Set icon
                binding.iconImage.setImageResource(DrawableRes.closedIcon)
                // Content Description
                binding.detailsLayout.contentDescription = context.getString(ResIdsFour.closedDescription)
                setLineBadges(emptyList())
            }
            GlobalLinesState.GoodService -> {
                // GoodService with neither service type keeps the previous background, texts and
                // description, and changes only the text colour and badges.
                if (isRegular) {
                    // Everything Good Regular
                    binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.goodServiceBackground))
                    // Resource id 0 clears the icon.
                    binding.iconImage.setImageResource(0)

                    // Portrait fills both message and title. Landscape uses only messageText,
                    // which shows the status title during a high alert and the good service text
                    // otherwise.
                    if (isPortrait) {
                        binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                        binding.titleText?.text = context.getString(ResIdsFour.goodService)
                    } else if (isHighAlert) {
                        binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                    } else {
                        binding.messageText.text = context.getString(ResIdsFour.goodService)
                    }
                    binding.detailsLayout.contentDescription = context.getString(ResIdsFour.goodServiceDescription)
                } else if (isNightService) {
                    // Everything Good Night
                    binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.nightServiceBackground))

                    // Portrait shows the night icon; landscape clears the icon and sets the
                    // message text instead.
                    if (isPortrait) {
                        binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                        binding.iconImage.setImageResource(DrawableRes.nightIcon)
                    } else {
                        binding.iconImage.setImageResource(0)
                        if (isHighAlert) {
                            binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                        } else {
                            binding.messageText.text = context.getString(ResIdsFour.nightService)
                        }
                    }
                    binding.detailsLayout.contentDescription = context.getString(ResIdsFour.nightServiceDescription)
                }
                binding.messageText.setTextColor(Color.WHITE)
                binding.titleText?.setTextColor(Color.WHITE)
                setLineBadges(emptyList())
            }
            GlobalLinesState.FullyDisrupted -> {
                binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.disruptedBackground))
                if (isPortrait) {
                    binding.titleText?.text = context.getString(ResIdsFour.lineDisruptions)
                } else if (isHighAlert) {
                    binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                } else {
                    // In landscape without a high alert the message is blanked, and the disrupted
                    // lines appear only as badges.
                    binding.messageText.text = ""
                }
                binding.iconImage.setImageResource(DrawableRes.disruptedIcon)
                bindDisruption(disruptedLines, isHighAlert)
            }
            GlobalLinesState.PartiallyDisrupted -> {
                binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.disruptedBackground))
                if (isPortrait) {
                    binding.titleText?.text = context.getString(ResIdsFour.lineDisruptions)
                } else if (isHighAlert) {
                    binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                } else {
                    binding.messageText.text = ""
                }
                binding.iconImage.setImageResource(DrawableRes.disruptedIcon)
                // During night service a partial disruption lists only the lines in
                // disruptedSuspendedNightLines; otherwise all disrupted lines except Thameslink
                // are listed.
                bindDisruption(if (isNightService) disruptedSuspendedNightLines else disruptedLines, isHighAlert)
            }
            // unknown
            GlobalLinesState.Unknown -> {
                binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.disruptedBackground))
                binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
                binding.titleText?.text = context.getString(ResIdsFour.resUnknownService)
                binding.iconImage.setImageResource(DrawableRes.unknownIcon)
                binding.detailsLayout.contentDescription = context.getString(ResIdsFour.resUnknownService)
                setLineBadges(emptyList())
            }
        }
        // This runs after the when block, so during night service the title becomes the night
        // service text whichever branch ran, including Closed.
        if (isNightService) {
            binding.titleText?.text = context.getString(ResIdsFour.nightService)
        }
    }

    private fun setLineBadges(lines: List<Line>) {
        // The style depends on the line count. For example, no lines or one gives BADGE, 2 to 6
        // gives PILL, 8 gives DOT and 13 or more gives DOT_SMALL.
        binding.disruptionsView.overflowMode = (
            when {
                lines.size <= 1 -> LineDisruptionsAdapter.OverflowMode.BADGE
                lines.size <= 6 -> LineDisruptionsAdapter.OverflowMode.PILL
                lines.size <= 12 -> LineDisruptionsAdapter.OverflowMode.DOT
                else -> LineDisruptionsAdapter.OverflowMode.DOT_SMALL
            }
        )

        binding.disruptionsView.reversed = true
        binding.disruptionsView.lines = lines
    }

    private fun bindDisruption(disruptions: List<Line>, isHighAlert: Boolean) {
        // A high alert clears the badges and skips the description, which bind later sets to the
        // alert title.
        if (isHighAlert) {
            setLineBadges(emptyList())
        } else {
            setLineBadges(disruptions)
            updateDisruptionDescription()
        }
    }

    private fun updateDisruptionDescription() {
        // This reads the lines back from the view, so it must run after setLineBadges has assigned
        // them.
        val lines = binding.disruptionsView.lines
        // With no lines the description is left unset. For example, 3 lines give "3 disruptions".
        when (lines.size) {
            0 -> return
            1 -> binding.detailsLayout.contentDescription = "disruption " + lines[0].name
            // Two lines join both names after "disruption", separated by a space.
            2 -> binding.detailsLayout.contentDescription = "disruption " + lines[0].name + " " + lines[1].name
            else -> binding.detailsLayout.contentDescription = lines.size.toString() + " disruptions"
        }
    }

    fun bind(
        lineStatusCardState: LineStatusCardState,
        eventMessageViewState: LineStatusEvent,
    ) {
        // Starts each bind from an empty description, since a recycled holder may still carry one.
        binding.detailsLayout.contentDescription = null
        // Offline and Unknown are singleton objects, so an equality check matches them;
        // LinesStatusLoaded is a class and needs an is check.
        if (lineStatusCardState == LineStatusCardState.Offline) {
            binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.disruptedBackground))
            binding.iconImage.setImageResource(DrawableRes.offlineIcon)
            binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
            binding.titleText?.text = context.getString(ResIdsFour.resOfflineMode)
            binding.detailsLayout.contentDescription = context.getString(ResIdsFour.resOfflineMode)
            setLineBadges(emptyList())
        } else if (lineStatusCardState == LineStatusCardState.Unknown) {
            // This renders the same way as the GlobalLinesState.Unknown branch in bindLineStatus.
            binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.disruptedBackground))
            binding.messageText.text = context.getString(ResIdsFour.lineStatusTitle)
            binding.titleText?.text = context.getString(ResIdsFour.resUnknownService)
            binding.iconImage.setImageResource(DrawableRes.unknownIcon)
            binding.detailsLayout.contentDescription = context.getString(ResIdsFour.resUnknownService)
            setLineBadges(emptyList())
        } else if (lineStatusCardState is LineStatusCardState.LinesStatusLoaded) {
            bindLineStatus(lineStatusCardState, eventMessageViewState)
        }

        // The high-alert override runs after whichever state branch ran, so it takes precedence
        // over offline, unknown and loaded rendering.
        if (eventMessageViewState is LineStatusEvent.MessageEvent) {
            val item = eventMessageViewState.message

            // A MessageEvent may carry a null message, and then nothing is overridden.
            if (item != null && item.isHighAlert) {
                binding.contentLayout.setBackgroundColor(context.getColor(ColorRes.highAlertBackground))
                binding.titleText?.text = item.title
                binding.messageText.setTextColor(context.getColor(ColorRes.white))
                binding.titleText?.setTextColor(context.getColor(ColorRes.white))
                binding.iconImage.setImageResource(DrawableRes.disruptedIcon)
                binding.detailsLayout.contentDescription = item.title
            }
        }

        val description = binding.detailsLayout.contentDescription
        // For example, "disruption X" becomes "disruption X. Button", and a null or empty
        // description becomes just "Button".
        binding.detailsLayout.contentDescription = if (description.isNullOrEmpty()) "Button" else "$description. Button"
        AccessibilityViewUtils.setContentDescription(itemView, context.getString(ResIdsFour.lineStatusHeader))
    }
}
