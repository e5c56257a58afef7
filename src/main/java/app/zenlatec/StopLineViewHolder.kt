/*
 * Renders one stop line as a tinted text badge on the root text view. bind looks up the line's UI
 * properties, then sets the background tint, text size, text colour and abbreviation. National
 * Rail lines get their own properties, text size and background colour.
 */
package app.zenlatec

import android.util.TypedValue.COMPLEX_UNIT_PX
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.DrawableUtils
import app.res.ColorRes
import app.res.DimenRes
import app.ui.binding.TextViewLayoutBinding
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopLine
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class StopLineViewHolder(
    private val binding: TextViewLayoutBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private val resources = binding.root.resources

    fun bind(stopLine: SequenceStopLine) {
        bindLine(stopLine)
    }

    private fun bindLine(line: SequenceStopLine) {
        val isNationalRail = line.mode == TransportMode.NATIONAL_RAIL

        // Every National Rail line looks up the shared National Rail mode id rather than its own
        // line id, so all of them show the same abbreviation and text colour.
        val colors = if (isNationalRail) {
            UiLineProperties.fromId(TransportMode.NATIONAL_RAIL.id)
        } else {
            UiLineProperties.fromId(line.id)
        }

        val textSize = if (isNationalRail) DimenRes.nationalRailTextSize else DimenRes.lineTextSize
        val backgroundColour = if (isNationalRail) ColorRes.nationalRailBackground else colors.lineColour

        val background = binding.root.background
        DrawableUtils.tintDrawable(background, binding.root.context.getColor(backgroundColour))
        // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        binding.root.setTextSize(COMPLEX_UNIT_PX, resources.getDimension(textSize))
        binding.root.setTextColor(binding.root.context.getColor(colors.lineTextStatusColour))
        binding.root.text = colors.abbreviation
    }
}
