/*
 * Shows one platform as a list row: a platform label, a step-free access icon with optional text,
 * and a nested list of arrivals filled by PlatformArrivalsAdapter. bind sets the label, then the
 * access column, then the disruption styling, and then passes the line and platform to the inner
 * adapter. The row has no stacked layout of its own. isOverflowing and expand work through the
 * child holders of the inner list that implement ExpandableHolder: the row overflows if any of
 * them does, and expanding marks each of them selected.
 */
package app.arrivals

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import expandable.ArrivalActions
import arrivals.ExpandableHolder
import app.linestatus.colors.StopTextUtils
import app.res.R
import app.torrelin.JalteVioData
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.utilities.extension.createOverflowLinearLayoutManager

/**
 * compact hides the access icon for every access type. listener, displaySettings and the
 * constructor's expandCallback go to the inner adapter once, when the holder is built.
 */
internal class AccessibilityViewHolder(
    private val compact: Boolean,
    listener: TorreLinAdapter.TorreLinClickListener,
    displaySettings: JalteVioData?,
    expandCallback: ArrivalActions?,
    itemView: View,
) : RecyclerView.ViewHolder(itemView), ExpandableHolder {

    var expandCallback: ArrivalActions? = expandCallback
        private set

    /**
     * Built once per holder, so each bind rebinds the same inner list instead of replacing it.
     */
    private val platformAdapter = PlatformArrivalsAdapter(listener, displaySettings, expandCallback)

    private val container = itemView.findViewById<ConstraintLayout>(R.id.v3hr_accessibility_item_container)
    private val platformTextView = itemView.findViewById<TextView>(R.id.arrival_text)
    private val accessLayout = itemView.findViewById<LinearLayout>(R.id.accessibility_column)
    private val accessTextView = itemView.findViewById<TextView>(R.id.accessibility_text)
    private val accessImageView = itemView.findViewById<ImageView>(R.id.accessibility_icon)
    private val platformAccessRecyclerView = itemView.findViewById<RecyclerView>(R.id.arrivals)
    /**
     * margin stays a Float because it is only added to view widths in the overflow test. The small
     * margins are truncated to Int because setPadding and marginStart take whole pixels.
     */
    private val margin = itemView.resources.getDimension(R.dimen.arrivals_column_margin)
    private val smallMargin = itemView.resources.getDimension(R.dimen.small_margin).toInt()
    private val smallVerticalMargin = itemView.resources.getDimension(R.dimen.small_vertical_margin).toInt()
    private var selected = false

    private val context = itemView.context
    private val defaultTypeface = ResourcesCompat.getFont(context, R.font.regular)
    private val boldTypeface = ResourcesCompat.getFont(context, R.font.bold)

    init {
        platformAccessRecyclerView.adapter = platformAdapter
        platformAccessRecyclerView.layoutManager = createOverflowLinearLayoutManager(itemView.context, this)
    }

    override fun setSelected(value: Boolean) {
        selected = value
    }

    override val isSelected: Boolean
        get() = selected

    /**
     * Both branches set the background, the label colours and the typeface, so a recycled row does
     * not keep the styling of an earlier disrupted platform. Because bind calls this after
     * bindAccessibility, message_title replaces any interchange text on a disrupted platform.
     */
    private fun updateDisruption(platform: Platform) {
        if (platform.disruption != null) {
            container.setBackgroundColor(context.getColor(R.color.background_disrupted))
            accessTextView.text = context.getString(R.string.message_title)
            accessTextView.setTextColor(context.getColor(R.color.foreground_disruption_message))
            accessTextView.typeface = boldTypeface
            platformTextView.setTextColor(context.getColor(R.color.foreground_disruption))
        } else {
            container.setBackgroundColor(context.getColor(R.color.foreground_accessibility_loading))
            accessTextView.setTextColor(context.getColor(R.color.background_disrupted))
            accessTextView.typeface = defaultTypeface
            platformTextView.setTextColor(context.getColor(R.color.background_disrupted))
        }
    }

    /**
     * Only children currently attached to the inner list are checked, and children that are not
     * ExpandableHolder are skipped. With no attached children the result is false.
     */
    override fun isOverflowing(): Boolean {
        for (view in platformAccessRecyclerView) {
            val viewHolder = platformAccessRecyclerView.getChildViewHolder(view)
            if (viewHolder !is ExpandableHolder) continue
            if (viewHolder.isOverflowing())
                return true
        }
        return false
    }

    /**
     * The icon is hidden when the line has a single access type, unless this platform is
     * InterchangeOnly. For example, a single access type with StreetToVehicle gives no icon and
     * empty text, while a single access type with InterchangeOnly still shows the icon and the
     * interchange text.
     */
    private fun bindAccessibility(line: StopPointLine, platform: Platform) {
        val hasSingleAccessType = line.hasSingleAccessType()
        // Cleared first so that a recycled row does not keep interchange text from the platform it
        // showed before.
        accessTextView.text = ""

        // A null accessibility also passes this comparison, so a single-access-type line with no
        // accessibility data hides the icon.
        if (hasSingleAccessType
            && platform.accessibility?.obdeVioAccess != ObdeVioAccess.InterchangeOnly) {
            accessImageView.visibility = View.GONE
            return
        }

        if (!compact) {
            platform.accessibility?.run {
                when (obdeVioAccess) {
                    ObdeVioAccess.Unavailable -> accessImageView.setImageResource(
                        R.drawable.ic_step_free_unavailable,
                    )

                    ObdeVioAccess.StreetToPlatform -> accessImageView.setImageResource(
                        R.drawable.ic_step_free_street_to_platform,
                    )

                    ObdeVioAccess.StreetToVehicle -> accessImageView.setImageResource(
                        R.drawable.ic_step_free_street_to_vehicle,
                    )

                    ObdeVioAccess.InterchangeOnly -> {
                        if (vehicleAccess) accessImageView.setImageResource(R.drawable.ic_step_free_street_to_vehicle)
                        else accessImageView.setImageResource(R.drawable.ic_step_free_street_to_platform)
                        accessTextView.text =
                            itemView.context.getString(R.string.interchange_access)
                    }

                    else -> {}
                }
            }

            // Uses widths from the last layout pass, which are 0 before the first layout, so the
            // tighter spacing applies only after a measure. For example, a 200 px label, a 120 px
            // access column and a 16 px margin in a 320 px container give 336 > 320, so the
            // padding is reduced.
            if (platformTextView.width + accessLayout.width + margin > container.width
            ) {
                platformTextView.setPadding(smallMargin, smallVerticalMargin, 0, 0)

                (accessTextView.layoutParams as LinearLayout.LayoutParams).apply {
                    marginStart = smallMargin
                }.also {
                    accessTextView.layoutParams = it
                }
            }

            accessImageView.visibility = View.VISIBLE
        } else {
            accessImageView.visibility = View.GONE
        }
    }

    /**
     * The order of calls matters, because updateDisruption may overwrite the text that
     * bindAccessibility just cleared or set. showByDirection is used only by the inner adapter.
     */
    fun bind(showByDirection: Boolean, stopPointLine: StopPointLine, platform: Platform, platformHasMultiDirection: Boolean) {
        platformTextView.text = StopTextUtils.platformText(context, platformHasMultiDirection, platform)

        bindAccessibility(stopPointLine, platform)
        updateDisruption(platform)

        platformAdapter.bind(showByDirection, stopPointLine, platform)
    }

    /**
     * Leaves this row's own layout unchanged. It only sets selected on the inner holders that are
     * currently attached. PlatformArrivalsViewHolder reads that flag before its next draw and then
     * stacks its columns.
     */
    override fun expand() {
        for (view in platformAccessRecyclerView) {
            val viewHolder = platformAccessRecyclerView.getChildViewHolder(view) as? ExpandableHolder
            viewHolder?.setSelected(true)
        }
    }
}
