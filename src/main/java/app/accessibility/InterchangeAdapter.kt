/*
 * Turns each AccessibleInterchangeDirection in a fixed list into the values shown by one row of a
 * RecyclerView. onCreateViewHolder inflates the row layout. onBindViewHolder hands off to
 * bindItem, which reads the entry at the position and checks once with Lines.isNationalRail. From
 * that it builds the colour, the line name with an optional icon span, the direction and platform
 * text, the street-access icon with its description, and the distance text. It passes all of them
 * to holder.bind in a single call, so the holder never reads the entry itself.
 */
package app.accessibility

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.PlatformFormatter
import app.res.ColorRes
import app.res.DrawableRes
import app.res.R
import app.search.adapter.TransportModeIcons
import app.ui.NaturalOrderComparator
import ui.span.WeakDrawableSpan
import uk.gov.valbelix.tflgo.entities.AccessibleInterchangeDirection
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class InterchangeAdapter(private val accessibleInterchanges: List<AccessibleInterchangeDirection>) :
    RecyclerView.Adapter<InterchangeViewHolder>() {

    /**
     * The same comparator sorts platforms in both describing paths, so a platform list comes out
     * in the same order whichever path runs.
     */
    private val platformOrder = NaturalOrderComparator()

    private fun buildDirectionText(
        context: Context,
        direction: AccessibleInterchangeDirection,
        isNationalRail: Boolean
    ): String {
        // When Lines.isFrequent is true, the row may show the direction text instead of platforms
        // or beside them; otherwise it shows platforms only.
        var result = if (Lines.isFrequent(direction.lineId)) {
            describeDirectionWithPlatforms(context, direction)
        } else {
            describePlatforms(context, direction, isNationalRail)
        }

        // The group name is added in front only for National Rail entries that have one, e.g.
        // groupName "G" and result "X" give "G X".
        if (isNationalRail && !direction.groupName.isNullOrEmpty()) {
            result = "${direction.groupName} $result"
        }

        return result
    }

    private fun buildDistanceText(
        context: Context,
        interchangeByStreet: Boolean,
        distance: String?
    ): String = when {
        // By street, the walking format is always used, with an empty string when distance is
        // null; otherwise the raw distance shows if present and the row is left empty when it is
        // absent.
        interchangeByStreet -> context.getString(R.string.format_label_walking, distance.orEmpty())
        !interchangeByStreet && !distance.isNullOrEmpty() -> distance
        else -> ""
    }

    /**
     * Joins exactly two names, e.g. "3" and "4" give "3 and 4".
     */
    private fun joinWithAnd(first: String, second: String): String = "$first and $second"

    private fun describeDirectionWithPlatforms(
        context: Context,
        direction: AccessibleInterchangeDirection
    ): String {
        // sortedWith returns a new sorted list and leaves direction.platforms unchanged.
        val ordered = direction.platforms.sortedWith(platformOrder)
        return when (ordered.size) {
            // With zero or one platform, non-empty direction text alone wins. Otherwise the
            // singular plural form is used with the single platform, or with an empty string when
            // there is none.
            0, 1 -> if (direction.direction.isNotEmpty()) {
                direction.direction
            } else {
                context.resources.getQuantityString(R.plurals.platform_numbers, 1, ordered.firstOrNull().orEmpty())
            }
            // With exactly two platforms, first and last are the only two entries, so both are
            // named and joined with "and".
            2 -> if (direction.direction.isNotEmpty()) {
                context.getString(
                    R.string.format_label_direction_platform_two_and_more,
                    direction.direction,
                    joinWithAnd(ordered.first(), ordered.last())
                )
            } else {
                context.resources.getQuantityString(
                    R.plurals.platform_numbers,
                    2,
                    joinWithAnd(ordered.first(), ordered.last())
                )
            }
            else -> if (direction.direction.isNotEmpty()) {
                // With three or more platforms, joinToString uses its default ", " separator, e.g.
                // ["1","2","5"] gives "1, 2, 5".
                context.getString(
                    R.string.format_label_direction_platform_two_and_more,
                    direction.direction,
                    ordered.joinToString { it }
                )
            } else {
                // The quantity is the real count, so the plural form matches the number of
                // platforms listed.
                context.resources.getQuantityString(
                    R.plurals.platform_numbers,
                    ordered.size,
                    ordered.joinToString { it }
                )
            }
        }
    }

    private fun describePlatforms(
        context: Context,
        direction: AccessibleInterchangeDirection,
        isNationalRail: Boolean
    ): String {
        // Works the same as the no-direction branches above, except that for three or more
        // National Rail platforms the list goes through PlatformFormatter.formatPlatforms instead
        // of being joined with ", ".
        val ordered = direction.platforms.sortedWith(platformOrder)
        return when (ordered.size) {
            0, 1 -> context.resources.getQuantityString(R.plurals.platform_numbers, 1, ordered.firstOrNull().orEmpty())
            2 -> context.resources.getQuantityString(
                R.plurals.platform_numbers,
                2,
                joinWithAnd(ordered.first(), ordered.last())
            )
            else -> context.resources.getQuantityString(
                R.plurals.platform_numbers,
                ordered.size,
                if (isNationalRail) PlatformFormatter.formatPlatforms(ordered) else ordered.joinToString { it }
            )
        }
    }

    /**
     * The icon and the description below are both chosen from the same streetAccess flag, so what
     * the row shows and what it announces agree.
     */
    private fun streetAccessIcon(accessible: Boolean): Int =
        if (accessible) DrawableRes.streetAccessible else DrawableRes.streetInaccessible

    private fun streetAccessDescription(context: Context, accessible: Boolean): String =
        if (accessible) {
            context.getString(R.string.street_interchange_access_accessible_contentDescription)
        } else {
            context.getString(R.string.street_interchange_access_inaccessible_contentDescription)
        }

    /**
     * Every National Rail row uses one shared colour, whatever colour lineProperties holds.
     */
    private fun lineColour(context: Context, lineProperties: UiLineProperties, isNationalRail: Boolean): Int =
        context.getColor(if (isNationalRail) ColorRes.nationalRailColour else lineProperties.lineColour)

    private fun buildLineName(
        context: Context,
        lineProperties: UiLineProperties,
        lineId: String
    ): SpannableStringBuilder {
        // Starts from the plain line name; only National Rail lines get anything appended.
        val lineName = SpannableStringBuilder(lineProperties.lineName)
        if (Lines.isNationalRail(lineId)) {
            val iconSpan = WeakDrawableSpan(context, TransportModeIcons.iconFor(TransportMode.NATIONAL_RAIL))
            // The space is a placeholder character. The image span set over it replaces that last
            // character with the rail icon.
            lineName.append(" ")
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the icon
            // span.
            lineName.setSpan(iconSpan, lineName.length - 1, lineName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return lineName
    }

    fun bindItem(holder: InterchangeViewHolder, position: Int) {
        // The top row is drawn without a separator above it.
        if (position == 0) holder.hideSeparator()

        val interchange = accessibleInterchanges[position]
        val isNationalRail = Lines.isNationalRail(interchange.lineId)
        val lineProperties = UiLineProperties.fromId(interchange.lineId, true)
        val context = holder.itemView.context

        holder.bind(
            interchange.lineId,
            lineColour(context, lineProperties, isNationalRail),
            buildLineName(context, lineProperties, interchange.lineId),
            buildDirectionText(context, interchange, isNationalRail),
            streetAccessIcon(interchange.streetAccess),
            streetAccessDescription(context, interchange.streetAccess),
            buildDistanceText(context, interchange.interchangeByStreet, interchange.distance)
        )
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is passed only to
     * supply layout parameters.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterchangeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.accessibility_interchange_item, parent, false)

        return InterchangeViewHolder(view)
    }

    override fun getItemCount() = accessibleInterchanges.size

    /**
     * All binding goes through the public bindItem.
     */
    override fun onBindViewHolder(holder: InterchangeViewHolder, position: Int) = bindItem(holder, position)
}
