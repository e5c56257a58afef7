/*
 * Holds one accessibility row's views, looked up once at construction, and fills them through four
 * bind methods. Each bind sets the visibility of both the info group and the disruption group, so
 * a recycled holder does not keep the previous row's layout. bindInfo, bindLine and bindPlatform
 * fill a title and a value, while bindDisruption fills an icon and a message.
 */
package app.accessibility

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.linestatus.colors.directionLabel
import app.res.R
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

internal class PlatformAccessibilityViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    private val divider = itemView.findViewById<View>(R.id.divider)

    private val accessInfoGroup = itemView.findViewById<View>(R.id.access_info_group)
    private val accessDisruptionGroup = itemView.findViewById<View>(R.id.access_disruption_group)
    private val accessInfoTitle = itemView.findViewById<TextView>(R.id.access_info_title)
    private val accessInfoValue = itemView.findViewById<TextView>(R.id.access_info_value)
    private val accessDisruptionValue = itemView.findViewById<TextView>(R.id.access_disruption_value)
    private val accessIcon = itemView.findViewById<ImageView>(R.id.access_icon)

    /**
     * Only the exact string "-" is replaced with the unavailable text; an empty string passes
     * through unchanged.
     */
    private fun Context.orUnavailable(value: String): String =
        if (value == "-") getString(R.string.access_info_unavailable) else value

    /**
     * A waiting platform takes precedence over its number. With no number the platform name is
     * used; otherwise the number is formatted into the platform_number string.
     */
    private fun Platform.platformLabel(): String =
        if (isWaitingPlatformNumber()) {
            itemView.context.getString(R.string.platform_number_waiting)
        } else {
            val platformNumber = number
            if (platformNumber == null) {
                name
            } else {
                itemView.context.getString(R.string.platform_number, platformNumber)
            }
        }

    /**
     * true shows the disruption group and hides the info group; false does the reverse.
     */
    private fun setAccessInfoVisible(visible : Boolean) {
        if(visible) {
            accessInfoGroup.visibility = View.GONE
            accessDisruptionGroup.visibility = View.VISIBLE
        } else {
            accessInfoGroup.visibility = View.VISIBLE
            accessDisruptionGroup.visibility = View.GONE
        }
    }

    fun bindDisruption(@StringRes titleRes: Int, @DrawableRes iconRes : Int) {
        setAccessInfoVisible(true)
        accessIcon.setImageResource(iconRes)
        accessDisruptionValue.setTextAndDescription(itemView.context.getString(titleRes))
    }


    fun bindInfo(@StringRes titleRes: Int,
              value : String) {
        setAccessInfoVisible(false)

        accessInfoTitle.setTextAndDescription(itemView.context.getString(titleRes))
        AccessibilityViewUtils.setHeading(accessInfoTitle)

        accessInfoValue.setTextAndDescription(
            itemView.context.orUnavailable(value)
        )
    }

    fun bindLine(@StringRes titleRes: Int,
                 platform : Platform) {
        // Only lineId is read; the title comes from titleRes and the value is the line name from
        // UiLineProperties.
        val lineProperties = UiLineProperties.fromId(platform.lineId, true)

        setAccessInfoVisible(false)

        accessInfoTitle.setTextAndDescription(itemView.context.getString(titleRes))
        AccessibilityViewUtils.setHeading(accessInfoTitle)

        accessInfoValue.setTextAndDescription(
            lineProperties.lineName
        )
    }

    fun bindPlatform(platform : Platform) {
        setAccessInfoVisible(false)

        accessInfoTitle.setTextAndDescription(platform.platformLabel())
        AccessibilityViewUtils.setHeading(accessInfoTitle)
        // The value falls back from groupName to the localized direction label, and then to an
        // empty string when both are null.
        val groupName = (platform.groupName
            ?: platform.direction?.let {
                itemView.context.getString(
                    it.directionLabel()
                )
            } ?: "")
        accessInfoValue.setTextAndDescription(groupName)
    }

    fun hideDivider() {
        divider.visibility = View.GONE
    }
}
