/*
 * Binds a header row for a line's platforms that appears only when at least one platform has a
 * disruption, above an inner ArrivalsAdapter list of arrivals. updateStyle decides visibility and
 * colours, and buildDisruptionText turns the disrupted platforms into a plural-aware subtitle
 * through a quantity string. Expansion is a local flag set through setExpanded, while
 * hasExpandedChildren and expandChildren work on the child view holders currently attached to the
 * nested list.
 */
package app.arrivals

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.ResIdsFour
import app.res.ResIdsThree
import app.res.ResourceIds
import app.torrelin.JalteVioData
import expandable.ArrivalActions
import arrivals.ArrivalWithPlatform
import arrivals.ExpandableHolder
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.utilities.extension.createOverflowLinearLayoutManager

class PlatformArrivalsViewHolderLegacy(
    clickListener: TorreLinAdapter.TorreLinClickListener,
    stationStatus: JalteVioData?,
    parentState: ArrivalActions?,
    itemView: View
) : RecyclerView.ViewHolder(itemView), ExpandableHolder {

    var parentState: ArrivalActions? = parentState
        private set

    private val adapter = ArrivalsAdapter(
        clickListener,
        stationStatus,
        this.parentState
    )

    private val container: ConstraintLayout = itemView.findViewById(ResourceIds.headerContainer)
    private val header: TextView = itemView.findViewById(ResourceIds.headerTitle)
    private val subheader: TextView = itemView.findViewById(ResourceIds.headerSubtitle)

    private val arrivalsList: RecyclerView = itemView.findViewById(ResourceIds.arrivalsList)

    private val context = itemView.context
    private var expanded = false

    init {
        arrivalsList.adapter = adapter
        arrivalsList.layoutManager = createOverflowLinearLayoutManager(itemView.context, this)
    }

    /**
     * Passes false as the adapter's first argument where the other header holder passes true; the
     * header is restyled before the arrivals are handed over.
     */
    fun bind(stopPointLine: StopPointLine, arrivals: List<ArrivalWithPlatform>, position: Int, isExpanded: Boolean) {
        updateStyle(stopPointLine.platforms)
        adapter.update(
            false, stopPointLine, arrivals, position, isExpanded
        )
    }

    private fun updateStyle(platforms: List<Platform>) {
        // all is true on an empty list, so the isEmpty check adds nothing; when the header is
        // hidden its earlier texts and colours stay set but unseen.
        if (platforms.all { it.disruption == null } || platforms.isEmpty()) {
            //No Disruption on all platforms
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE
            // This branch runs only when some platform is disrupted, so buildDisruptionText always
            // receives at least one platform from here.
            val platformsWithDisruptions = platforms.filter { it.disruption != null }
            subheader.text = buildDisruptionText(platformsWithDisruptions, platforms.size)

            container.setBackgroundColor(context.getColor(ColorRes.headerAccent))
            header.text = context.getString(ResIdsFour.disruptionTitle)
            header.setTextColor(context.getColor(ColorRes.disruptionTitleText))
            subheader.setTextColor(context.getColor(ColorRes.disruptionSubtitleText))
        }
    }

    /**
     * Cases are tried in order, so the full match wins over the counts: two of two disrupted gives
     * the all-platforms string, not the two-name form. With five platforms and A, B disrupted the
     * quantity is 2 and the argument "A & B"; with A, B, C it is 3 and "A, B, C" from
     * joinToString's default separator.
     */
    private fun buildDisruptionText(
        disruptedPlatforms: List<Platform>,
        totalPlatforms: Int
    ): String {
        return when {
            disruptedPlatforms.size == totalPlatforms -> context.getString(ResIdsFour.allPlatformsDisrupted)
            disruptedPlatforms.size == 2 -> context.resources.getQuantityString(
                ResIdsThree.disruptedPlatforms,
                2,
                joinNames(disruptedPlatforms.first().name, disruptedPlatforms.last().name)
            )
            disruptedPlatforms.size == 1 || disruptedPlatforms.isEmpty() -> context.resources.getQuantityString(
                ResIdsThree.disruptedPlatforms,
                1,
                disruptedPlatforms.first().name
            )
            else -> {
                context.resources.getQuantityString(
                    ResIdsThree.disruptedPlatforms,
                    disruptedPlatforms.size,
                    disruptedPlatforms.joinToString(transform = Platform::name)
                )
            }
        }
    }

    /**
     * Used only for the two-platform case; longer lists go through joinToString instead.
     */
    private fun joinNames(first: String, second: String): String {
        return "$first & $second"
    }

    override fun isExpanded() = expanded
    /**
     * Checks only child views currently attached to the nested list, asking each holder for its
     * own expanded children rather than its isExpanded.
     */
    override fun hasExpandedChildren() = arrivalsList.children.any { child ->
        arrivalsList.getChildViewHolder(child).let { holder -> holder is ExpandableHolder && holder.hasExpandedChildren() }
    }

    /**
     * Sets the flag on attached child holders without rebinding them, so any visual change depends
     * on those holders.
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
