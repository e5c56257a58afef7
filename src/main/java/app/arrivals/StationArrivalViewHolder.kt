/*
 * Renders one line card in the station arrivals list: bind takes a LineGroup.LineItem, styles the
 * title by line kind, sets the disruption and access icons and pushes platform data into a nested
 * PlatformsAdapter shown in platformList. The nested list gets its adapter and layout manager once
 * in init, so bind only passes fresh state through setClosureFilter, setEmptyMessage and update.
 * Expansion is a plain flag set by setExpanded; refreshPlatforms pushes it to the platform holders
 * attached at that moment, and hasExpandedPlatform asks those same holders. All four click targets
 * on the card report the bound line through onDisruptedLineClicked.
 */
package app.arrivals

import app.core.AccessibilityViewUtils
import app.linestatus.colors.ArrivalsGrouper
import app.linestatus.colors.DisplayUtils
import app.res.R
import app.torrelin.JalteVioData
import app.ui.applyMarginEnd
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import expandable.ArrivalActions
import arrivals.ExpandableHolder
import stopview.LineGroup
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.utilities.extension.createOverflowLinearLayoutManager
import kotlin.math.roundToInt

class StationArrivalViewHolder(
    private val accessibilityEnabled: Boolean,
    private val clickListener: TorreLinAdapter.TorreLinClickListener,
    favouriteProvider: ArrivalActions?,
    itemView: View
) : RecyclerView.ViewHolder(itemView), ExpandableHolder {

    var favouriteProvider: ArrivalActions? = favouriteProvider
        private set

    private val platformAdapter: PlatformsAdapter =
        PlatformsAdapter(accessibilityEnabled, clickListener, this.favouriteProvider)
    /**
     * Starts false and only setExpanded changes it; bind does not reset it, so a recycled holder
     * keeps the flag from its previous item.
     */
    private var expanded = false

    private val card: CardView = itemView.findViewById(R.id.card)
    private val container: ConstraintLayout = itemView.findViewById(R.id.content_container)
    private val divider: View = itemView.findViewById(R.id.divider)
    private val titleView: TextView = itemView.findViewById(R.id.text_line_name)
    private val platformList: RecyclerView = itemView.findViewById(R.id.list_stop_point_platforms)
    private val disruptionIcon: ImageView = itemView.findViewById(R.id.icon_status)
    private val accessIcon: ImageView = itemView.findViewById(R.id.icon_access)

    /**
     * Precondition: the item must be a LineGroup.LineItem, or the cast below throws
     * ClassCastException; the adapter gives Banner rows only view types -1 or 1, so they never
     * reach this holder.
     */
    fun bind(
        torreLinViewStateItem: LineGroup,
        arrivalsState: LoadState,
        closureFilter: JalteVioData?,
        lineDisruptions: List<Line>,
        showFrequentService: Boolean
    ) {
        torreLinViewStateItem as LineGroup.LineItem
        val line = torreLinViewStateItem.line
        val groupName = torreLinViewStateItem.groupName

        val isNationalRail = Lines.isNationalRail(line.lineId)
        val isOverground = Lines.overground().contains(Lines.findById(line.lineId))
        // nationalRailFallback = true is passed to fromId, and the result supplies both the
        // divider colour and the default title text.
        val uiLine = UiLineProperties.fromId(lineId = line.lineId, nationalRailFallback = true)

        // Overground is tested first, so if a line matched both checks it would get the arrow
        // drawable and 8 dp padding rather than the bullet.
        if (isOverground) {
            val padding = DisplayUtils.dpToPx(titleView.context, 8).roundToInt()
            titleView.compoundDrawablePadding = padding
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_auto_mirrored_tint_20_res, 0)
            titleView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            titleView.requestLayout()
        } else if (isNationalRail) {
            val padding = DisplayUtils.dpToPx(titleView.context, 6).roundToInt()
            titleView.compoundDrawablePadding = padding
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bullet_neutral_10gm_res, 0)
            titleView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            titleView.requestLayout()
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Width 0 lets the ConstraintLayout size the title from its constraints, while the two
            // drawable branches use WRAP_CONTENT so the end drawable sits right after the text.
            titleView.layoutParams.width = 0
            titleView.requestLayout()
        }

        divider.setBackgroundColor(itemView.context.getColor(uiLine.lineColour))

        // A null, empty or whitespace-only group name falls back to the line name, so the Kings
        // Cross and St Pancras items built by the adapter show their group names instead.
        titleView.text = if (groupName == null || groupName.isBlank()) uiLine.lineName else groupName

        // Disrupted lines show the icon and get a content description made of the title text with
        // the journey_plan_go_to string appended; when not disrupted, or when line.line is null,
        // the icon is gone and the title becomes a non-focusable heading.
        line.line?. let {
            if (it.isDisrupted()) {
                disruptionIcon.isVisible = true
                val contentDesc = titleView.text.toString() + itemView.context.getString(R.string.journey_plan_go_to)
                titleView.contentDescription = contentDesc
            } else {
                disruptionIcon.isGone = true
                AccessibilityViewUtils.setHeadingNotFocusable(titleView)
            }
        } ?: run {
            disruptionIcon.isGone = true
            AccessibilityViewUtils.setHeadingNotFocusable(titleView)
        }

        // In frequent-service mode the card is flattened: content and divider hidden, and
        // elevation, corner radius and all four margins set to zero.
        if (showFrequentService) {
            container.visibility = View.GONE
            divider.visibility = View.GONE
            card.elevation = 0f
            card.radius = 0f
            (card.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(0, 0, 0, 0)
                card.layoutParams = this
            }
        }

        // With accessibility on, updateObdeVioIcon decides both the access icon and the disruption
        // icon's end margin; otherwise only the small margin is applied and accessIcon is left as
        // it was.
        if (accessibilityEnabled) {
            updateObdeVioIcon(line)
        } else {
            applyMarginEnd(disruptionIcon, useLargeMargin = false, context = itemView.context)
        }

        platformAdapter.setClosureFilter(closureFilter)
        // The empty message is set only when lineDisruptions holds an entry whose id equals this
        // lineId; it is the first disruption detail's status, or an empty string if any step of
        // that chain is null.
        lineDisruptions.find { it.id == line.lineId }?.let { disruption ->
            val message = disruption.status?.lineDisruptionDetails?.firstOrNull()?.status ?: ""
            platformAdapter.setEmptyMessage(emptyMessage = message)
        }

        // National rail lines are passed as offline, and the frequent-service flag goes in as
        // isObdeVio.
        val platformGroups = ArrivalsGrouper.groupByObdeVioText(line)
        platformAdapter.update(
            stopPointLine = line,
            state = arrivalsState,
            platformsByObdeVio = platformGroups,
            isObdeVio = showFrequentService,
            isOffline = isNationalRail
        )

        // One lambda is shared by all four views, and every bind replaces the listeners, so a
        // recycled holder always reports its current line.
        val lineClickAction: (View) -> Unit = { clickListener.onDisruptedLineClicked(line) }
        titleView.setOnClickListener(lineClickAction)
        disruptionIcon.setOnClickListener(lineClickAction)
        container.setOnClickListener(lineClickAction)
        accessIcon.setOnClickListener(lineClickAction)
    }

    /**
     * This init runs after the property initializers above it, so platformList and platformAdapter
     * already exist; moving it above them would touch uninitialized properties.
     */
    init {
        platformList.apply {
            adapter = platformAdapter
            layoutManager = createOverflowLinearLayoutManager(itemView.context, overflowableContents = this@StationArrivalViewHolder)
        }
    }

    /**
     * Only a line with a single access type that is also a frequent service gets an icon, picked
     * from the first platform's access value: three values show an icon with the large margin,
     * InterchangeOnly hides it, and a null or other value leaves icon and margin as they were.
     */
    private fun updateObdeVioIcon(line: StopPointLine) {
        if (line.hasSingleAccessType() && line.isFrequentService) {
            val obdeVio = line.platforms.firstOrNull()?.accessibility?.obdeVioAccess
            when (obdeVio) {
                ObdeVioAccess.StreetToPlatform -> {
                    accessIcon.setImageResource(R.drawable.trolley_step_free_tint_20_res)
                    accessIcon.isVisible = true
                    applyMarginEnd(disruptionIcon, useLargeMargin = true, context = itemView.context)
                }
                ObdeVioAccess.StreetToVehicle -> {
                    accessIcon.setImageResource(R.drawable.trolley_ramp_tint_20_res)
                    accessIcon.isVisible = true
                    applyMarginEnd(disruptionIcon, useLargeMargin = true, context = itemView.context)
                }
                ObdeVioAccess.Unavailable -> {
                    accessIcon.setImageResource(R.drawable.trolley_non_step_free_tint_20_res)
                    accessIcon.isVisible = true
                    applyMarginEnd(disruptionIcon, useLargeMargin = true, context = itemView.context)
                }
                ObdeVioAccess.InterchangeOnly -> {
                    accessIcon.isGone = true
                    applyMarginEnd(disruptionIcon, useLargeMargin = false, context = itemView.context)
                }
                else -> {}
            }
        } else {
            accessIcon.isGone = true
            applyMarginEnd(disruptionIcon, useLargeMargin = false, context = itemView.context)
        }
    }

    override fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * Only attached children are checked, so holders scrolled off screen are not consulted;
     * children whose holder is not an ExpandableHolder count as false, and an empty list gives
     * false.
     */
    override fun hasExpandedPlatform(): Boolean {
        return platformList.children.any {
            when (val holder = platformList.findContainingViewHolder(it)) {
                is ExpandableHolder -> holder.hasExpandedPlatform()
                else -> false
            }
        }
    }

    /**
     * Every attached platform holder follows this holder's own expanded flag.
     */
    override fun refreshPlatforms() {
        // Children with no containing holder, or whose holder is not an ExpandableHolder, are
        // skipped.
        return platformList.children
            .forEach {
                platformList.findContainingViewHolder(it)?.let { holder ->
                    when (holder) {
                        is ExpandableHolder -> holder.setExpanded(expanded = this@StationArrivalViewHolder.expanded)
                    }
                }
            }
    }

    /**
     * Only stores the flag; attached platform holders see the new value when refreshPlatforms
     * runs.
     */
    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }
}
