/*
 * Binds one header row of a nested arrivals list: a subtitle with the given label, an icon picked
 * by matching that label against four string resources, and colours, title and font that switch
 * when any platform of the line has a disruption. bind runs the label update before the style
 * update, then hands the line, arrivals, position and expanded flag to an inner ArrivalsAdapter
 * shown in a child RecyclerView. The row's own expansion state is a local flag, while
 * expandChildren and hasExpandedChildren reach into the view holders currently attached to the
 * child list.
 */
package app.arrivals

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.FontRes
import app.res.ResIdsFour
import app.res.ResourceIds
import app.torrelin.JalteVioData
import expandable.ArrivalActions
import arrivals.ArrivalWithPlatform
import arrivals.ExpandableHolder
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.utilities.extension.createOverflowLinearLayoutManager

/**
 * Like PlatformArrivalsViewHolderLegacy, but the header is always shown with a step-free label and icon; a
 * disruption only changes its colours, title and font.
 */
class ObdeVioViewHolder(
    clickListener: TorreLinAdapter.TorreLinClickListener,
    stationStatus: JalteVioData?,
    parentState: ArrivalActions?,
    itemView: View
) : RecyclerView.ViewHolder(itemView), ExpandableHolder {

    var parentState: ArrivalActions? = parentState
        private set

    /**
     * Built once per holder with the parentState value held at construction; each bind then only
     * pushes new data into it.
     */
    private val adapter = ArrivalsAdapter(
        clickListener,
        stationStatus,
        this.parentState
    )

    private val container: ConstraintLayout = itemView.findViewById(ResourceIds.headerContainer)
    private val subheader: TextView = itemView.findViewById(ResourceIds.headerSubtitle)
    private val checkContainer: LinearLayout = itemView.findViewById(ResourceIds.headerTitleRow)
    private val checkHeader: TextView = itemView.findViewById(ResourceIds.headerTitle)
    private val checkIcon: ImageView = itemView.findViewById(ResourceIds.headerIcon)
    private val arrivalsList: RecyclerView = itemView.findViewById(ResourceIds.arrivalsList)

    /**
     * The icon width is added to the title-row width in the fit check of updateObdeVio; the two
     * paddings are truncated to whole pixels for setPadding and marginStart.
     */
    private val iconWidth = itemView.resources.getDimension(DimenRes.headerIconWidth)
    private val paddingStart = itemView.resources.getDimension(DimenRes.headerWrapIndent).toInt()
    private val paddingTop = itemView.resources.getDimension(DimenRes.headerWrapPaddingTop).toInt()
    private val context = itemView.context
    private val defaultTypeface = ResourcesCompat.getFont(context, FontRes.headerRegular)
    private val bold = ResourcesCompat.getFont(context, FontRes.headerBold)
    /**
     * Changed only by setExpanded; the isExpanded argument of bind goes to the inner adapter and
     * does not touch this flag.
     */
    private var expanded = false

    init {
        // Wired once here so that bind only has to update data; the layout manager is given this
        // holder as well as the context.
        arrivalsList.adapter = adapter
        arrivalsList.layoutManager = createOverflowLinearLayoutManager(itemView.context, this)
    }

    /**
     * Order matters: updateObdeVio clears the title text, so updateStyle must run after it for the
     * disruption title to stay; passing true as the adapter's first argument is the one difference
     * from the legacy holder's call.
     */
    fun bind(stopPointLine: StopPointLine, arrivals: List<ArrivalWithPlatform>, obdeVio: String, position: Int, isExpanded: Boolean) {
        subheader.text = obdeVio
        updateObdeVio(obdeVio)
        updateStyle(stopPointLine.platforms)
        adapter.update(
            true, stopPointLine, arrivals, position, isExpanded
        )
    }

    /**
     * A single disrupted platform is enough to switch the whole header; an empty list falls to the
     * else branch.
     */
    private fun updateStyle(platforms: List<Platform>) {
        // The title is set only when disrupted; otherwise it stays empty from updateObdeVio.
        if (platforms.isNotEmpty() && platforms.any { it.disruption != null }) {
            container.setBackgroundColor(context.getColor(ColorRes.headerAccent))
            checkHeader.text = context.getString(ResIdsFour.disruptionTitle)
            checkHeader.setTextColor(context.getColor(ColorRes.disruptionTitleText))
            checkHeader.typeface = bold
            subheader.setTextColor(context.getColor(ColorRes.disruptionSubtitleText))
        } else {
            // Each property set in the disrupted branch is reset here except the title text, which
            // updateObdeVio already cleared, so a recycled holder does not keep an earlier
            // disrupted style.
            container.setBackgroundColor(context.getColor(ColorRes.headerBackground))
            checkHeader.setTextColor(context.getColor(ColorRes.headerAccent))
            checkHeader.typeface = defaultTypeface
            subheader.setTextColor(context.getColor(ColorRes.headerAccent))
        }
    }

    private fun updateObdeVio(obdeVio: String) {
        checkHeader.text = ""

        // The label is compared against resolved strings, so matching follows the current locale;
        // the alternate label reuses the primary icon.
        when (obdeVio) {
            context.getString(ResIdsFour.obdeVioLabel) -> checkIcon.setImageResource(
                DrawableRes.obdeVioIcon
            )
            context.getString(ResIdsFour.obdeVioSecondaryLabel) -> checkIcon.setImageResource(
                DrawableRes.obdeVioSecondaryIcon
            )
            context.getString(ResIdsFour.obdeVioTertiaryLabel) -> checkIcon.setImageResource(
                DrawableRes.obdeVioTertiaryIcon
            )
            context.getString(ResIdsFour.obdeVioAlternateLabel) -> checkIcon.setImageResource(
                DrawableRes.obdeVioIcon
            )
        }

        // When the header row does not fit beside the subtitle, indent both onto separate lines
        if (subheader.width + (checkContainer.width + iconWidth) > container.width) {
            // For example, a 300 px subtitle, a 200 px title row and a 24 px icon need 524 px, so
            // in a 500 px container both get the indent; the widths come from the last layout
            // pass, not from the text just set.
            subheader.setPadding(paddingStart, paddingTop, 0, 0)
            val params = checkHeader.layoutParams as LinearLayout.LayoutParams
            params.marginStart = paddingStart
            checkHeader.layoutParams = params
        } else {
            // Both branches write every value, so a holder recycled from an indented row returns
            // to zero padding and margin.
            subheader.setPadding(0, 0, 0, 0)
            val params = checkHeader.layoutParams as LinearLayout.LayoutParams
            params.marginStart = 0
            checkHeader.layoutParams = params
        }

        // Set visible on every bind, whether or not a label matched.
        checkIcon.visibility = View.VISIBLE
    }

    override fun isExpanded() = expanded

    /**
     * Asks each attached child for its own hasExpandedChildren rather than its isExpanded; only
     * views currently laid out in the child list are checked, and holders that are not
     * ExpandableHolder count as false.
     */
    override fun hasExpandedChildren() = arrivalsList.children.any { child ->
        arrivalsList.getChildViewHolder(child).let { holder -> holder is ExpandableHolder && holder.hasExpandedChildren() }
    }

    /**
     * Marks only the child holders currently attached, setting their flags without rebinding them
     * or notifying the adapter.
     */
    override fun expandChildren() {
        arrivalsList.children.forEach { child ->
            val holder = arrivalsList.getChildViewHolder(child)
            if (holder is ExpandableHolder) {
                holder.setExpanded(true)
            }
        }
    }

    override fun setExpanded(isExpanded: Boolean) {
        expanded = isExpanded
    }
}
