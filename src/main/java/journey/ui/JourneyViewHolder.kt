/*
 * Binds a full journey result into a card with its name, subtitle, fare, duration, accessibility
 * icon and a nested, non-scrolling list of legs. Choices that depend on measured widths are put
 * off until doOnPreDraw, which also builds the card's single content description from the views'
 * final state. updateContentDescription therefore relies on bind having already set the leg
 * adapter, the fare visibility and the icon description.
 */
package journey.ui

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.cards.BalanceFormatter
import app.journey.JourneyLegAdapter
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResourceIds
import app.res.Strings
import kotlin.math.roundToInt
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager
import uk.gov.valbelix.tflgo.view.ui.jp.JourneyPlannerResultsViewStateItem

class JourneyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val card: ConstraintLayout = itemView.findViewById(ResourceIds.journeyCard)
    private val nameView = itemView.findViewById(ResourceIds.journeyName) as TextView
    private val subtitleView = itemView.findViewById(ResourceIds.journeySubtitle) as TextView
    private val fareView = itemView.findViewById(ResourceIds.journeyFare) as TextView
    private val durationView = itemView.findViewById(ResourceIds.journeyDuration) as TextView
    private val accessIcon = itemView.findViewById(ResourceIds.journeyAccessIcon) as ImageView

    private val legsList = itemView.findViewById(ResourceIds.journeyLegList) as RecyclerView

    /**
     * The spacing dimensions are read once as float pixels and used by the pre-draw width check
     * and the paddings.
     */
    private val startSpacing = itemView.resources.getDimension(DimenRes.journeyStartSpacing)
    private val endSpacing = itemView.resources.getDimension(DimenRes.journeyEndSpacing)
    private val midSpacing = itemView.resources.getDimension(DimenRes.journeyMidSpacing)
    private val bottomSpacing = itemView.resources.getDimension(DimenRes.journeyBottomSpacing)

    init {
        // The leg list's own size does not depend on its adapter contents, so RecyclerView can
        // skip relayout when those contents change.
        legsList.setHasFixedSize(true)
    }

    fun bind(journeyItem: JourneyPlannerResultsViewStateItem.Journey) {
        val result = journeyItem.journey

        nameView.text = result.journeyDisplayName
        nameView.contentDescription = "${result.journeyDisplayName}${itemView.context.getString(Strings.headingSuffix)}"

        subtitleView.text = result.subTitle

        // display cost of a journey
        if (result.fare.totalCost != null) {
            // The outer check already rules out null, so the 0 fallback is never used; a zero cost
            // overwrites chargeLevel on the shared model object, which stays changed after bind
            // returns.
            var cost: Int = result.fare.totalCost ?: 0
            if (cost == 0) {
                result.fare.chargeLevel = "Free"
            }
            // chargeLevel is matched against exact strings, and any other value, including null,
            // falls to fareDefault with the formatted pence. For example, totalCost 0 with level
            // "Peak" shows fareFree.
            fareView.text = when (result.fare.chargeLevel) {
                "Free" -> itemView.context.getString(Strings.fareFree)
                "Peak" -> itemView.context.getString(Strings.farePeak, BalanceFormatter.formatPence(cost))
                "Off Peak" -> itemView.context.getString(Strings.fareOffPeak, BalanceFormatter.formatPence(cost))
                else -> itemView.context.getString(Strings.fareDefault, BalanceFormatter.formatPence(cost))
            }
            AccessibilityViewUtils.show(fareView)
        } else AccessibilityViewUtils.hide(fareView)

        durationView.text = result.journeyTime

        // A journey that is a single walking leg hides the leg list as INVISIBLE, which keeps its
        // layout space, and gives the duration a different right margin.
        if (result.legList.size == 1 && result.legList[0].isWalking()) {
            setEndMargin(DimenRes.walkingLegEndMargin)
            legsList.visibility = View.INVISIBLE
        } else {
            setEndMargin(DimenRes.legEndMargin)
            legsList.visibility = View.VISIBLE
        }

        // accessibility icon of the journey
        when (result.journeyAccess) {
            "T" -> {
                accessIcon.setImageResource(DrawableRes.accessIconPrimary)
                accessIcon.visibility = View.VISIBLE
                accessIcon.contentDescription = itemView.context.getString(Strings.accessDescriptionPrimary)
            }
            "P" -> {
                // A "P" journey shows the primary icon and description for bus journeys and the
                // secondary ones for all others.
                if (result.isBusJourney) {
                    accessIcon.setImageResource(DrawableRes.accessIconPrimary)
                    accessIcon.contentDescription = itemView.context.getString(Strings.accessDescriptionPrimary)
                } else {
                    accessIcon.setImageResource(DrawableRes.accessIconSecondary)
                    accessIcon.contentDescription = itemView.context.getString(Strings.accessDescriptionSecondary)
                }
                accessIcon.visibility = View.VISIBLE
            }
            else -> {
                accessIcon.visibility = View.INVISIBLE
                // An empty description tells updateContentDescription to leave the icon out of the
                // card's summary.
                accessIcon.contentDescription = ""
            }
        }
        AccessibilityViewUtils.setContentDescription(card, itemView.context.getString(Strings.journeyCardActionDescription))

        // A new layout manager and adapter are created on each bind, so a recycled holder never
        // shows the previous journey's legs.
        val manager = createNonScrollingFlexboxLayoutManager(itemView.context)
        manager.setFlexDirection(0)
        manager.setJustifyContent(0)
        legsList.layoutManager = manager
        legsList.adapter = JourneyLegAdapter(result.legList, itemView.context)
        // The block runs once, just before the next draw and after layout, so the widths are
        // measured values. For example, a duration width of 120 plus a start spacing of 16 plus a
        // leg width of 300 is 436, which is more than a card width of 400, so the duration moves
        // to the start and the subtitle gains bottom padding.
        card.doOnPreDraw {
            // If the duration and the leg list don't fit on one row, move the duration to the start
            if (durationView.width + startSpacing + legsList.width > card.width) {
                durationView.gravity = Gravity.START
                durationView.setPadding(midSpacing.roundToInt(), 0, endSpacing.roundToInt(), 0)
                subtitleView.setPadding(0, 0, 0, bottomSpacing.roundToInt())
            } else {
                durationView.gravity = Gravity.END
                // The else branch clears the paddings and gravity left over from an earlier bind
                // of a recycled view.
                durationView.setPadding(0, 0, 0, 0)
                subtitleView.setPadding(0, 0, 0, 0)
            }

            updateContentDescription()
        }
    }

    private fun setEndMargin(dimen: Int) {
        val params = durationView.layoutParams as ConstraintLayout.LayoutParams
        // The dimension is truncated by toInt here, not rounded as the margins are elsewhere.
        params.rightMargin = itemView.context.resources.getDimension(dimen).toInt()
        durationView.layoutParams = params
    }

    private fun updateContentDescription() {
        AccessibilityViewUtils.setRole(card, itemView.context.getString(Strings.journeyCardRole))
        // The parts are joined with ", " in this order: name with suffix, access description if it
        // is not empty, subtitle, fare if visible, leg descriptions joined with " then ", and the
        // duration sentence. The adapter cast assumes bind has already set a JourneyLegAdapter.
        card.contentDescription = listOfNotNull(
            nameView.contentDescription,
            if (accessIcon.contentDescription.isNotEmpty()) accessIcon.contentDescription else null,
            subtitleView.text,
            if (fareView.visibility == View.VISIBLE) fareView.text else null,
            (legsList.adapter as JourneyLegAdapter).contentDescriptions.joinToString(" then "),
            itemView.context.getString(Strings.journeyDurationDescription, durationView.text)
        ).joinToString(", ")
    }
}
