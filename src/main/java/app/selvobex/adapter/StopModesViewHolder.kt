/*
 * Binds a row for a stop ahead, with a vertical color bar, the stop name, letter and icon, and a
 * flexbox of non-bus lines. bind first sizes the color bar by bias, then sets the name and its
 * spoken description. Next it picks the icon and letter by stop state and shows or hides the line
 * list. Finally it colors the bar by highlight. The line list is hidden whenever the stop is
 * disrupted, so a disrupted row shows its letter without line chips.
 */
package app.selvobex.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.linestatus.colors.ResultSelector
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFour
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager
import app.zenlatec.RouteStopAdapter
import app.ui.binding.ItemNextStopBinding
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopLine
import uk.gov.valbelix.tflgo.entities.selvobex.StopState
import uk.gov.valbelix.tflgo.entities.selvobex.stopState

class StopModesViewHolder(
    private val binding: ItemNextStopBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private val resources = binding.root.resources
    private val adapter = RouteStopAdapter()

    /**
     * Changes the color bar's vertical weight and writes the params back, because
     * View.setLayoutParams is what requests a new layout. A biased row gets weight 0.2 and any
     * other row gets 1.01.
     */
    private fun setStopBias(isBiased: Boolean) {
        binding.colorBar.layoutParams = (binding.colorBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            verticalWeight = if (isBiased) BIASED_WEIGHT else NON_BIASED_WEIGHT
        }
    }

    private fun bindGoodService(
        stop: SequenceStop,
        isBiased: Boolean,
    ) {
        binding.stopIcon.setImageResource(
            ResultSelector.select(isBiased, DrawableRes.nextStopBiasedIcon, DrawableRes.defaultStopIcon),
        )
        binding.stopLetter.setTextAndDescription(
            resources.getString(ResIdsFour.stopLetterFormat, stop.stopLetter ?: "")
        )
    }

    private fun bindDisrupted(
        stop: SequenceStop,
    ) {
        binding.stopIcon.setImageResource(DrawableRes.disruptedStopIcon)
        // As in the flexbox row, a DISRUPTED stop needs a non-null disruption, and a Closure adds
        // the closed label after the letter.
        val stopLetter = if (stop.disruption!!.type == DisruptionType.Closure) {
            resources.getString(ResIdsFour.stopLetterFormat, stop.stopLetter ?: "") + " " +
                resources.getString(ResIdsFour.stopClosedLabel)
        } else {
            resources.getString(ResIdsFour.stopLetterFormat, stop.stopLetter ?: "")
        }
        binding.stopLetter.setTextAndDescription(
            stopLetter
        )
    }

    /**
     * Both branches set visibility and items together, so a recycled holder never keeps old chips
     * behind a hidden list. An empty list stays hidden even when show is true.
     */
    private fun bindModes(modes: List<SequenceStopLine>, show: Boolean) {
        if (modes.isNotEmpty() && show) {
            binding.stopModes.visibility = View.VISIBLE
            adapter.updateItems(modes)
        } else {
            binding.stopModes.visibility = View.GONE
            adapter.updateItems(emptyList())
        }
    }

    fun bind(
        stop: SequenceStop,
        isBiased: Boolean,
        isHighlighted: Boolean,
        isLetterShown: Boolean,
    ) {
        setStopBias(isBiased)

        // Only non-bus lines become chips. For example, a stop served by two bus lines and one
        // line of another mode yields a single chip.
        val modes = stop.lines.filter { it.mode != TransportMode.BUS }

        binding.stopName.text = stop.name
        binding.stopName.contentDescription =
            if (isBiased) resources.getString(ResIdsFour.nextStopBiasedDescription, stop.name) else {
                resources.getString(ResIdsFour.nextStopDescription, stop.name)
            }

        // The layout manager is rebuilt on every bind with the helper's defaults, and the holder's
        // single adapter is reattached.
        binding.stopModes.run {
            layoutManager = createNonScrollingFlexboxLayoutManager(binding.root.context)
            adapter = this@StopModesViewHolder.adapter
        }

        when (stop.stopState) {
            StopState.GOOD_SERVICE -> bindGoodService(
                stop = stop,
                isBiased = isBiased,
            )
            StopState.DISRUPTED -> bindDisrupted(stop = stop)
            else -> {
                // Do nothing
            }
        }

        // Passing false for disrupted stops hides the line list however many non-bus lines there
        // are.
        bindModes(modes, stop.stopState != StopState.DISRUPTED)

        binding.stopLetter.visibility = if (isBiased and (isBiased && isLetterShown)) View.GONE else View.VISIBLE

        // The bar color resource is chosen through ResultSelector from isHighlighted, then
        // resolved against the context.
        binding.colorBar.setBackgroundColor(
            binding.root.context.getColor(
                ResultSelector.select(
                    condition = isHighlighted,
                    onSuccess = ColorRes.highlightedColorBar,
                    onFailure = ColorRes.defaultColorBar,
                ),
            ),
        )
    }

    private companion object Companion {
        const val BIASED_WEIGHT = 0.2f
        const val NON_BIASED_WEIGHT = 1.01f
    }
}
