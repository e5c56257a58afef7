/*
 * Holds stateless helpers that write icons, texts and visibility into views passed in by the
 * caller, which is NextStopViewHolder. bindObdeVioAccess and bindDisruptionIcon set the icon and
 * the text. bindOtherModes reads that text to decide visibility, so it has to run after them.
 */
package app.zenlatec

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResIdsFour
import app.ui.tintIcon
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopAccess
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopLine
import uk.gov.valbelix.tflgo.entities.selvobex.isLineDisrupted
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

object StopIconBinder {

    /**
     * Cases that show a plain stop icon hand it to updateIcon, so the caller keeps control of
     * current and interchange styling.
     */
    fun bindObdeVioAccess(
        isCurrent: Boolean,
        stop: SequenceStop,
        icon: ImageView,
        textView: TextView,
        properties: UiLineProperties,
        resources: Resources,
        context: Context,
        updateIcon: (Boolean, SequenceStop, UiLineProperties) -> Unit
    ) {
        when (stop.obdeVioAccess) {
            SequenceStopAccess.StreetToPlatform -> {
                icon.setImageResource(DrawableRes.obdeVioToPlatform)
                icon.setPadding(0, 0, 0, 0)
                // The text stays empty while the content description names the access, so when the
                // stop has other lines bindOtherModes hides this view.
                textView.text = ""
                textView.contentDescription = resources.getString(ResIdsFour.obdeVioToPlatform)
            }            // step-free to platform: icon and content description only

            SequenceStopAccess.StreetToVehicle -> {
                icon.setImageResource(DrawableRes.obdeVioToVehicle)
                icon.setPadding(0, 0, 0, 0)
                textView.text = ""
                textView.contentDescription = resources.getString(ResIdsFour.obdeVioToVehicle)
            }            // step-free to vehicle: icon and content description only

            SequenceStopAccess.InterchangeOnly -> {
                // Uses the highlighted icon with padding, tinted with the interchange colour
                // instead of the line colour.
                icon.setImageResource(DrawableRes.highlightedStop)
                val padding = resources.getDimensionPixelSize(DimenRes.stopIconPadding)
                icon.setPadding(padding, padding, padding, padding)
                icon.tintIcon(ColorRes.interchangeTint, false, context)
                textView.setTextAndDescription(resources.getString(ResIdsFour.interchangeOnly))
            }            // step-free for interchange only: tinted icon and text

            SequenceStopAccess.NoObdeVioAccess -> {
                updateIcon(isCurrent, stop, properties)
                textView.setTextAndDescription(resources.getString(ResIdsFour.noObdeVioAccess))
            }            // no step-free access: regular stop icon with a notice

            else -> {
                updateIcon(isCurrent, stop, properties)
                textView.setTextAndDescription("")
            }            // access unknown: regular stop icon, no text
        }
    }

    fun bindDisruptionIcon(
        stop: SequenceStop,
        icon: ImageView,
        textView: TextView,
        resources: Resources
    ) {

        // Relies on disruption being non-null whenever isLineDisrupted is true; a null there
        // throws. Disruption types other than Closure and PartClosure get empty text.
        if (stop.isLineDisrupted) {
            icon.setImageResource(DrawableRes.stopDisrupted)
            icon.setPadding(0, 0, 0, 0)
            textView.setTextAndDescription(
                when (stop.disruption!!.type) {
                    DisruptionType.Closure -> resources.getString(ResIdsFour.stopClosure)
                    DisruptionType.PartClosure -> resources.getString(ResIdsFour.stopPartClosure)
                    else -> ""
                }
            )
        } else {
            // When the line is not disrupted at this stop, the warning icon is shown with the
            // generic disrupted text.
            icon.setImageResource(DrawableRes.stopWarning)
            icon.setPadding(0, 0, 0, 0)
            textView.setTextAndDescription(resources.getString(ResIdsFour.stopDisrupted))
        }
    }

    fun bindOtherModes(
        otherModes: List<SequenceStopLine>,
        isNotDisrupted: Boolean,
        textView: TextView,
        recyclerView: RecyclerView,
        adapter: RouteStopAdapter
    ) {

        // Example: with two other lines and isNotDisrupted true, the list shows both lines and the
        // text shows only if it is non-empty. With no other lines, or with a disruption, the text
        // is forced visible and the list hidden.
        if (otherModes.isEmpty() || !isNotDisrupted) {
            textView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            // Clearing the items keeps a reused row from holding the previous stop's lines.
            adapter.updateItems(listOf())
        } else {
            textView.visibility = if (textView.text.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            recyclerView.visibility = View.VISIBLE
            adapter.updateItems(otherModes)
        }
    }
}
