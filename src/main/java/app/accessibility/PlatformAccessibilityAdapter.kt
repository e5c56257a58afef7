/*
 * Feeds a RecyclerView with one row per accessibility fact about a single platform: an optional
 * entrance name, then line, platform label, street access, boarding method, gap and step. The row
 * count, 7 or 6, is fixed at construction from whether entranceName is non-empty, and that same
 * choice decides which row enum maps a position to its content. Each bind goes through bindRow,
 * which calls one PlatformAccessibilityViewHolder bind method per position. Street access and
 * boarding method are turned into localized text here before being passed to the holder.
 */
package app.accessibility

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import uk.gov.valbelix.tflgo.entities.AccessibilityBoardingMethod
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.PlatformAccessibility
import uk.gov.valbelix.tflgo.entities.StreetAccess

/**
 * The three inputs stay fixed for the adapter's lifetime; a non-null disruptedPlatform replaces
 * the street access row with a disruption message.
 */
internal class PlatformAccessibilityAdapter(private val accessibility : PlatformAccessibility,
                                            private val disruptedPlatform : DisruptedPlatform?,
                                            private val platform : Platform)
    : RecyclerView.Adapter<PlatformAccessibilityViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlatformAccessibilityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_platform_accessibility, parent, false)
        return PlatformAccessibilityViewHolder(view)
    }

    /**
     * This when has no else branch, so it compiles only while it covers every StreetAccess value.
     */
    private fun streetAccessText(holder: PlatformAccessibilityViewHolder) =
        when(accessibility.streetAccess) {
            StreetAccess.Unavailable -> holder.itemView.context.getString(R.string.access_info_unavailable)
            StreetAccess.NoObdeVioAccess -> holder.itemView.context.getString(R.string.street_access_no_step_free)
            StreetAccess.LiftRequired -> {
                // A missing lift count falls back to 0. The count both selects the plural form and
                // fills the format argument, so 3 lifts picks the form for 3 with 3 inserted.
                val liftsToStreet = accessibility.liftsToStreet ?: 0
                holder.itemView.context.resources.getQuantityString(R.plurals.lifts_to_street, liftsToStreet, liftsToStreet)
            }
            StreetAccess.NoLiftRequired -> {
                // NoLiftRequired is reported as such only when hasObdeVioInfo is set; otherwise
                // the row shows the same text as StreetAccess.Unavailable.
                if(accessibility.hasObdeVioInfo) {
                    holder.itemView.context.getString(R.string.street_access_no_lift_required)
                } else {
                    holder.itemView.context.getString(R.string.access_info_unavailable)
                }
            }
        }
    private fun bindStreetAccess(holder: PlatformAccessibilityViewHolder) {
        // A disruption overrides every street access value, and the row then shows the disruption
        // icon and title instead of a title/value pair.
        if(disruptedPlatform != null) {
            holder.bindDisruption(R.string.street_access_disrupted, R.drawable.ic_access_disruption)
        } else {
            holder.bindInfo(R.string.street_access_title, streetAccessText(holder))
            holder.bindInfo(R.string.street_access_title, streetAccessText(holder))
        }
    }
    private fun boardingMethodText(holder: PlatformAccessibilityViewHolder) =
        when(accessibility.boardingMethod) {
            AccessibilityBoardingMethod.DesignatedLevelAccessPoint ->
                holder.itemView.context.getString(R.string.boarding_method_designated_level_access_point)

            AccessibilityBoardingMethod.LevelPlatform ->
                holder.itemView.context.getString(R.string.boarding_method_level_platform)

            AccessibilityBoardingMethod.ManualRamp ->
                holder.itemView.context.getString(R.string.boarding_method_manual_ramp)

            AccessibilityBoardingMethod.Unavailable ->
                holder.itemView.context.getString(R.string.boarding_method_unavailable)
        }
    /**
     * Row order when there is no entrance; ordinals are adapter positions, so LINE is position 0.
     */
    private enum class AccessibilityRowNoEntrance {
        LINE, PLATFORM_NUMBER_AND_DIRECTION_GROUPNAME, STREET_ACCESS, BOARDING_METHOD, PLATFORM_GAP, PLATFORM_STEP
    }
    /**
     * Row order with an entrance; the leading ENTRANCE shifts every other row down by one, so
     * STREET_ACCESS is position 3 here but 2 without an entrance. Reordering either enum reorders
     * the rows.
     */
    private enum class AccessibilityRow {
        ENTRANCE, LINE, PLATFORM_NUMBER_AND_DIRECTION_GROUPNAME, STREET_ACCESS, BOARDING_METHOD, PLATFORM_GAP, PLATFORM_STEP
    }
    override fun onBindViewHolder(holder: PlatformAccessibilityViewHolder, position: Int) {
        bindRow(holder, position)
    }
    fun bindRow(holder: PlatformAccessibilityViewHolder, position: Int) {
        // The first row has no divider, whichever enum applies.
        if(position == 0) holder.hideDivider()
        if(hasEntrance) {
            when (position) {
                 AccessibilityRow.ENTRANCE.ordinal -> {
                    // The !! holds because hasEntrance is true only when entranceName is non-null
                    // and non-empty.
                    holder.bindInfo(R.string.entrance_title, accessibility.entranceName!!)
                }

                AccessibilityRow.LINE.ordinal -> {
                    holder.bindLine(R.string.line_title, platform)
                }

                AccessibilityRow.PLATFORM_NUMBER_AND_DIRECTION_GROUPNAME.ordinal -> {
                    holder.bindPlatform(platform)
                }

                AccessibilityRow.STREET_ACCESS.ordinal -> {
                    bindStreetAccess(holder)
                }

                AccessibilityRow.BOARDING_METHOD.ordinal -> {
                    holder.bindInfo(R.string.boarding_method_title, boardingMethodText(holder))
                }

                AccessibilityRow.PLATFORM_GAP.ordinal -> {
                    // Gap and step go straight to bindInfo, which swaps a value of exactly "-" for
                    // the unavailable text.
                    holder.bindInfo(R.string.platform_gap_title, accessibility.gap)
                }

                AccessibilityRow.PLATFORM_STEP.ordinal -> {
                    holder.bindInfo(R.string.platform_step_title, accessibility.step)
                }
            }
        } else {
            when (position) {
                AccessibilityRowNoEntrance.LINE.ordinal -> {
                    holder.bindLine(R.string.line_title, platform)
                }

                AccessibilityRowNoEntrance.PLATFORM_NUMBER_AND_DIRECTION_GROUPNAME
                    .ordinal -> {
                    holder.bindPlatform(platform)
                }

                AccessibilityRowNoEntrance.STREET_ACCESS.ordinal -> {
                    bindStreetAccess(holder)
                }

                AccessibilityRowNoEntrance.BOARDING_METHOD.ordinal -> {
                    holder.bindInfo(R.string.boarding_method_title, boardingMethodText(holder))
                }

                AccessibilityRowNoEntrance.PLATFORM_GAP.ordinal -> {
                    holder.bindInfo(R.string.platform_gap_title, accessibility.gap)
                }

                AccessibilityRowNoEntrance.PLATFORM_STEP.ordinal -> {
                    holder.bindInfo(R.string.platform_step_title, accessibility.step)
                }
            }
        }
    }

    /**
     * 7 rows with a non-empty entrance name, else 6, matching the entry counts of AccessibilityRow
     * and AccessibilityRowNoEntrance.
     */
    private val itemCount =
        if(accessibility.entranceName != null && accessibility.entranceName!!.isNotEmpty()) {
            7
        } else 6

    /**
     * Must stay declared after itemCount: properties initialize in order, and an earlier read
     * would see 0 and leave hasEntrance always false.
     */
    private val hasEntrance =
        itemCount == 7

    override fun getItemCount() : Int {
        return itemCount
    }
}
