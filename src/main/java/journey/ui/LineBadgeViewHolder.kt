/*
 * Styles a line badge for one journey leg in one of three ways: an outlined badge in the line
 * colour for superloop legs, a filled badge with the route name for bus legs, or a filled
 * abbreviation badge for other lines. Because holders are recycled, bind first clears the stroke
 * and restores the default width, then applies one style. The background drawable is mutated so
 * these changes do not reach other views that share it.
 */
package journey.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.journey.describe
import app.res.ColorRes
import app.res.ResourceIds
import app.ui.lineIdOf
import app.linestatus.colors.DisplayUtils
import kotlin.math.roundToInt
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult

class LineBadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val badge = itemView.findViewById(ResourceIds.lineBadge) as TextView
    /**
     * The layout width is captured once when the holder is built, so a later bind can undo the
     * wider Waterloo and City badge.
     */
    private val defaultBadgeWidth = badge.layoutParams.width

    fun bind(leg: UiJourneyLegResult) {
        val lineId = leg.routeOptions.lineIdOf()
        val lineProperties = UiLineProperties.fromId(lineId)
        // The cast requires the badge background to be a GradientDrawable.
        val backgroundShape = badge.background.mutate() as GradientDrawable
        backgroundShape.setStroke(0, Color.TRANSPARENT)
        badge.layoutParams.width = defaultBadgeWidth
        when {
            leg.isSuperloop() -> {
                badge.setTextColor(ContextCompat.getColor(itemView.context, lineProperties.lineColour))
                // routeOptions may be null, but a non-null empty list makes first() throw, and a
                // missing fullName leaves the text null.
                badge.text = leg.routeOptions?.first()?.lineIdentifier?.fullName
                badge.contentDescription = badge.text

                backgroundShape.setColor(ContextCompat.getColor(itemView.context, ColorRes.tileBackground))
                backgroundShape.mutate()

                // A 1dp stroke in the line colour over a tileBackground fill gives the outlined
                // look.
                backgroundShape.setStroke(
                    DisplayUtils.dpToPx(itemView.context, 1).toInt(),
                    ContextCompat.getColor(itemView.context, lineProperties.lineColour)
                )
            }
            leg.isBus() -> {
                val fullName = leg.routeOptions?.first()?.lineIdentifier?.fullName
                // The bus badge falls back to the line abbreviation when the route's full name is
                // null or empty.
                badge.text = if (fullName.isNullOrEmpty()) lineProperties.abbreviation else fullName

                badge.contentDescription = badge.text
                backgroundShape.setColor(ContextCompat.getColor(itemView.context, lineProperties.lineColour))
                badge.setTextColor(
                    itemView.context.getColor(
                        lineProperties.getAbbreviationTextColour(
                            leg.routeOptions.lineIdOf()
                        )
                    )
                )
            }
            else -> {
                // Only this line is widened to 40dp; every other line keeps the default width
                // restored above.
                if (lineProperties.id == Lines.WaterlooAndCity.id) {
                    badge.layoutParams.width =
                        DisplayUtils.dpToPx(itemView.context, 40).roundToInt()
                }

                badge.text = lineProperties.abbreviation
                // The spoken description comes from describe(leg), not from the abbreviation that
                // is displayed.
                badge.contentDescription = describe(leg)
                backgroundShape.setColor(ContextCompat.getColor(itemView.context, lineProperties.lineColour))
                badge.setTextColor(
                    itemView.context.getColor(
                        lineProperties.getAbbreviationTextColour(
                            leg.routeOptions.lineIdOf()
                        )
                    )
                )
            }
        }
    }

    fun getBadgeDescription(): String {
        // Returns whatever description the most recent bind set.
        return badge.contentDescription.toString()
    }
}
