/*
 * Binds one arrival row of a stop's line: destination, scheduled time, a delay or cancellation
 * badge, the platform and, for National Rail, the operator, then builds one spoken description
 * from the labels it has just filled. bind first hides and clears every optional label, then fills
 * the ones this arrival needs, then schedules a pre-draw check that measures the row. If the
 * platform and time boxes can't sit side by side, or the holder is marked collapsible, that check
 * stacks the row through expand and hides empty labels through setCompact. Otherwise resetLayout
 * undoes stacking left from an earlier arrival. arrivalActions is told only when the check stacks
 * a row that was not stacked.
 */
package app.arrivals

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.linestatus.colors.ArrivalsGrouper
import app.linestatus.colors.DisplayUtils
import app.linestatus.colors.DrawableUtils
import app.res.R
import app.ui.ArrivalTexts
import app.ui.hideIfEmpty
import app.ui.stripUndergroundSuffix
import arrivals.ArrivalWithPlatform
import expandable.ArrivalActions
import arrivals.ExpandableHolder
import kotlin.math.roundToInt
import ui.touch.announceContentDescription
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class ArrivalViewHolder(
    private val listener: TorreLinAdapter.TorreLinClickListener,
    var arrivalActions: ArrivalActions?,
    itemView: View
) : RecyclerView.ViewHolder(itemView), ExpandableHolder {
    /**
     * True between expand and resetLayout; the pre-draw check reads it so that a row already
     * stacked is only refreshed and onExpand is not sent again.
     */
    private var expanded = false

    /**
     * Overflowing when the platform box, the gap and the time box together need more width than
     * the container: 180 + 24 + 100 = 304 px against a 300 px container overflows. Widths are
     * known only after layout, so this is read inside doOnPreDraw.
     */
    override fun isOverflowing() =
        (platformBox.width + (timeBox.width + gap) > container.width)

    /**
     * Stacks the row: at most one Flow element per row, time and status aligned to the start, end
     * padding on the destination and empty labels hidden via setCompact(true); resetLayout
     * reverses each of these steps.
     */
    override fun expand() {
        flow.setMaxElementsWrap(1)
        timeBox.gravity = Gravity.START
        scheduledLabel.gravity = Gravity.START
        statusLabel.gravity = Gravity.START
        destinationLabel.setPadding(0, 0, padding.roundToInt(), 0)
        setCompact(true)
        expanded = true
    }

    /**
     * Undoes expand for a reused holder whose new arrival fits: the Flow wrap limit goes back to
     * 0, labels align to the end, the destination padding is removed and labels come back through
     * setCompact(false).
     */
    private fun resetLayout() {
        flow.setMaxElementsWrap(0)
        timeBox.gravity = Gravity.END
        scheduledLabel.gravity = Gravity.END
        statusLabel.gravity = Gravity.END
        destinationLabel.setPadding(0, 0, 0, 0)
        setCompact(false)
        expanded = false
    }

    /**
     * Set from outside through setCollapsible; when true, the pre-draw check stacks the row even
     * if its contents fit.
     */
    private var collapsible = false
    override fun isCollapsible() = collapsible

    private val container = itemView.findViewById<ConstraintLayout>(R.id.arrival_container)
    private val platformBox = itemView.findViewById<LinearLayout>(R.id.arrival_platform_box)
    private val timeBox = itemView.findViewById<LinearLayout>(R.id.arrival_time_box)
    private val destinationLabel =
        itemView.findViewById<TextView>(R.id.arrival_destination)
    private val operatorLabel =
        itemView.findViewById<TextView>(R.id.arrival_operator)
    private val platformLabel =
        itemView.findViewById<TextView>(R.id.arrival_platform)
    private val scheduledLabel =
        itemView.findViewById<TextView>(R.id.arrival_scheduled)
    private val delayLabel =
        itemView.findViewById<TextView>(R.id.arrival_delay)
    private val statusLabel =
        itemView.findViewById<TextView>(R.id.arrival_status)
    /**
     * Pixel sizes: padding goes on the destination's end when the row is stacked, and gap is the
     * space counted between the two boxes in isOverflowing.
     */
    private val padding = itemView.resources.getDimension(R.dimen.padding)
    private val gap = itemView.resources.getDimension(R.dimen.gap)
    private val flow = itemView.findViewById<Flow>(R.id.arrival_flow)

    fun bind(stopPointLine: StopPointLine, arrivalWithPlatform: ArrivalWithPlatform) {
        // Set again on every bind because the cancelled branch swaps in an empty listener;
        // setOnClickListener also makes the row clickable again, undoing isClickable = false left
        // by a cancelled arrival.
        itemView.setOnClickListener {
            listener.onPlatformClicked(
                stopPointLine,
                arrivalWithPlatform.platform
            )
        }

        // Without a destination name the row shows the fallback text; stripUndergroundSuffix is
        // applied only to a real name.
        destinationLabel.text =
            arrivalWithPlatform.arrival.destinationName?.stripUndergroundSuffix()
                ?: itemView.context.getString(R.string.destination_fallback)

        // Decides both the wording of the platform label and whether the operator label is shown.
        val nationalRail = Lines.isNationalRail(stopPointLine.lineId)

        // Holders are reused, so every optional label is hidden and cleared and the bold font
        // restored before this arrival's state shows them again.
        statusLabel.visibility = View.GONE
        delayLabel.visibility = View.GONE

        platformLabel.visibility = View.GONE
        platformLabel.text = ""

        operatorLabel.visibility = View.GONE
        operatorLabel.text = ""

        scheduledLabel.text = ""
        scheduledLabel.typeface = ResourcesCompat.getFont(itemView.context, R.font.bold)

        // With no scheduled time, the scheduled label stays empty and no delay or cancellation
        // badge is shown, whatever the status.
        arrivalWithPlatform.arrival.scheduled?.let { scheduled ->

            scheduledLabel.text = ArrivalTexts.formatTime(scheduled)

            when (arrivalWithPlatform.arrival.status) {
                DepartureStatus.DELAYED -> {
                    // delayed is non-null only when the expected time is shown as the badge. It is
                    // null when expectedTime is missing, not after the scheduled time, or formats
                    // to the same text, and then the plain delayed badge below is used.
                    val delayed = arrivalWithPlatform.arrival.expectedTime?.let { expected ->
                        val formattedExpected = ArrivalTexts.formatTime(expected)
                        val formattedScheduled = ArrivalTexts.formatTime(scheduled)

                        // An expected time only seconds after the scheduled one can format to the
                        // same text, and showing it would read as no delay at all.
                        if (!expected.after(scheduled) || (formattedExpected == formattedScheduled)) {
                            return@let null
                        }

                        statusLabel.text =
                            arrivalWithPlatform.arrival.expectedTime?.let {
                                ArrivalTexts.formatTime(it)
                            }

                        statusLabel.background = DrawableUtils
                            .createRoundedBackground(
                                DisplayUtils.dpToPx(itemView.context, 4),
                                ContextCompat.getColor(itemView.context, R.color.delay_background)
                            )


                        delayLabel.visibility = View.VISIBLE
                        statusLabel.visibility = View.VISIBLE

                        // Only here does the scheduled time switch to the delayed-time font; the
                        // reset above restores bold on the next bind.
                        scheduledLabel.typeface =
                            ResourcesCompat.getFont(itemView.context, R.font.scheduled_time_delayed)

                    }

                    if (delayed == null) {
                        statusLabel.text =
                            itemView.context.getString(R.string.status_delayed)
                        statusLabel.background =
                            DrawableUtils.createRoundedBackground(
                                DisplayUtils.dpToPx(itemView.context, 4),
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.delay_background
                                )
                            )
                        delayLabel.visibility = View.GONE
                        statusLabel.visibility = View.VISIBLE
                    }
                }

                DepartureStatus.CANCELLED -> {
                    // The empty listener is set before isClickable = false because
                    // setOnClickListener makes a view clickable; the other way round, the row
                    // would stay tappable.
                    itemView.setOnClickListener { }
                    itemView.isClickable = false

                    statusLabel.text = itemView.context.getString(R.string.status_cancelled)
                    statusLabel.background =
                        DrawableUtils.createRoundedBackground(
                            DisplayUtils.dpToPx(itemView.context, 4),
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.cancelled_background
                            )
                        )

                    delayLabel.visibility = View.GONE
                    statusLabel.visibility = View.VISIBLE
                }

                else -> {}
            }
        }

        // A platform still waiting for its number is labelled only when an expected time exists.
        // Otherwise a known number is needed, and with neither the label stays hidden and empty.
        if (arrivalWithPlatform.platform.isWaitingPlatformNumber() && arrivalWithPlatform.arrival.expectedTime != null) {
            platformLabel.text = ArrivalsGrouper.platformLabel(
                itemView.context,
                nationalRail,
                arrivalWithPlatform.platform
            )
            platformLabel.visibility = View.VISIBLE
        } else if (arrivalWithPlatform.platform.number != null) {
            platformLabel.text = ArrivalsGrouper.platformLabel(
                itemView.context,
                nationalRail,
                arrivalWithPlatform.platform
            )
            platformLabel.visibility = View.VISIBLE
        }

        if (nationalRail) {
            operatorLabel.visibility = View.VISIBLE

            // An empty operator name falls back to the line id with hyphens turned into spaces and
            // each word capitalised, so "north-east-line" becomes "North East Line".
            operatorLabel.text = stopPointLine.operatorName.ifEmpty {
                arrivalWithPlatform.platform.lineId
                    .replace(
                        "-", " "
                    )
                    .split(" ")
                    .joinToString(" ") { word -> word.replaceFirstChar { it.titlecaseChar() } }
            }
        }

        val lineName =
            UiLineProperties.fromId(stopPointLine.lineId).lineName

        // Reads the status label as the branches above left it. A visible label that is neither
        // the cancelled nor the delayed text holds an expected time, so it is spoken after the
        // expected prefix, as in prefix + " 10:05". The two fixed texts are spoken as they are,
        // and a hidden label adds nothing.
        val arrivalStatus =
            if (statusLabel.visibility == View.VISIBLE &&
                statusLabel.text != itemView.context.getString(R.string.status_cancelled) &&
                statusLabel.text != itemView.context.getString(R.string.status_delayed)
            ) {
                itemView.context.getString(R.string.expected_prefix) + " ${statusLabel.text}"
            } else if (statusLabel.visibility == View.VISIBLE) {
                statusLabel.text.toString()
            } else {
                ""
            }

        // The parts are always in the order line, destination, operator, platform, scheduled time,
        // status. Labels unused for this arrival were cleared above, so they add only their
        // separator.
        container.contentDescription =
            "${lineName}, " +
                    "${destinationLabel.text}, " +
                    "${operatorLabel.text}, " +
                    "${platformLabel.text}, " +
                    "${scheduledLabel.text}, " +
                    arrivalStatus

        AccessibilityViewUtils
            .setRole(container, itemView.context.getString(R.string.arrival_role))

        itemView.announceContentDescription(container.contentDescription)

        // Once laid out, stack the row when its contents don't fit side by side
        container.doOnPreDraw {
            // A row that fits and isn't collapsible goes back to the side-by-side layout; this
            // matters when the holder was stacked for an earlier arrival.
            if (!isOverflowing() && !isCollapsible()) {
                resetLayout()
                return@doOnPreDraw
            }

            if (!expanded) {
                // onExpand is sent before expand, and only on the switch from unstacked to
                // stacked.
                arrivalActions?.onExpand()
                expand()
            } else {
                // Labels hidden as empty for an earlier arrival are shown again, then this
                // arrival's empty ones are hidden.
                setCompact(false)
                setCompact(true)
            }
        }
    }

    /**
     * Compact mode hides labels with no text through hideIfEmpty; status and delay are passed to
     * it only when bind made them visible.
     */
    private fun setCompact(compact: Boolean) {
        if (compact) {
            destinationLabel.hideIfEmpty()
            scheduledLabel.hideIfEmpty()

            if (statusLabel.visibility == View.VISIBLE) statusLabel.hideIfEmpty()
            if (delayLabel.visibility == View.VISIBLE) delayLabel.hideIfEmpty()

            platformLabel.hideIfEmpty()
            return
        }

        // Leaving compact mode shows destination, scheduled time and a platform with text again. Status and
        // delay keep whatever visibility bind gave them.
        destinationLabel.visibility = View.VISIBLE
        scheduledLabel.visibility = View.VISIBLE

        if (statusLabel.visibility == View.VISIBLE) statusLabel.visibility = View.VISIBLE
        if (delayLabel.visibility == View.VISIBLE) delayLabel.visibility = View.VISIBLE

        // The platform label comes back only if it has text, so an arrival without a platform
        // keeps it hidden.
        platformLabel.visibility = if (platformLabel.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Called through ExpandableHolder; the value is read by the pre-draw check that bind
     * schedules.
     */
    override fun setCollapsible(s: Boolean) {
        collapsible = s
    }
}
