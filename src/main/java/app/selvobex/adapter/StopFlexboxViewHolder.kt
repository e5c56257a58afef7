/*
 * Binds a compact stop row that lists a stop's non-bus lines in a wrapping flexbox under its name
 * and letter. bind adjusts margins and the guideline for the compact and biased flags. It then
 * attaches a fresh non-scrolling flexbox layout manager and the holder's own RouteStopAdapter, and
 * feeds that adapter the filtered lines. Last, it sets the icon and letter from the stop's state.
 * The private good-service and disrupted binders touch only the icon and letter.
 */
package app.selvobex.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResIdsFour
import app.zenlatec.RouteStopAdapter
import app.ui.binding.ItemPreviousStopBinding
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.StopState
import uk.gov.valbelix.tflgo.entities.selvobex.stopState
import uk.gov.valbelix.tflgo.utilities.extension.createNonScrollingFlexboxLayoutManager

class StopFlexboxViewHolder(
    private val binding: ItemPreviousStopBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private val resources = binding.root.resources
    /**
     * One adapter per holder, reused across binds; its items are replaced on every bind.
     */
    private val adapter = RouteStopAdapter()

    private fun bindGoodService(
        stop: SequenceStop,
        isBiased: Boolean,
    ) {
        binding.stopIcon.setImageResource(
            if (isBiased) {
                DrawableRes.previousStopBiasedIcon
            } else {
                DrawableRes.defaultStopIcon
            },
        )
        binding.stopLetter.setTextAndDescription(
            resources.getString(ResIdsFour.stopLetterFormat, stop.stopLetter ?: "")
        )
    }

    private fun bindDisrupted(
        stop: SequenceStop,
    ) {
        binding.stopIcon.setImageResource(DrawableRes.disruptedStopIcon)
        // A stop in the DISRUPTED state must carry a disruption, because the !! throws otherwise.
        // A Closure appends the closed label after the formatted letter, separated by a space.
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

    fun bind(stop: SequenceStop, isBiased: Boolean, isCompact: Boolean) {
        // The compact flag only picks which dimension spaces the letter from what follows it.
        val letterBottomMarginRes = if (isCompact) DimenRes.compactStopMargin else DimenRes.stopMargin

        val modes = stop.modes.filter { it != TransportMode.BUS }

        // When line chips are shown, the spacing goes below the chip list. When the list is
        // hidden, the letter's goneBottomMargin supplies it instead; ConstraintLayout applies that
        // margin only when the letter's bottom constraint target is GONE.
        if (modes.isNotEmpty()) {
            binding.stopModes.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = resources.getDimensionPixelSize(letterBottomMarginRes)
            }
        } else {
            binding.stopLetter.updateLayoutParams<ConstraintLayout.LayoutParams> {
                goneBottomMargin = resources.getDimensionPixelSize(letterBottomMarginRes)
            }
        }

        // Biased rows start their content at a fixed inset from the guideline. Other rows start at
        // zero, which also resets any inset left by a previous bind.
        binding.stopGuideline.setGuidelineBegin(
            if (isBiased) {
                resources.getDimensionPixelSize(DimenRes.stopGuidelineBegin)
            } else {
                0
            },
        )

        binding.stopName.text = stop.name
        binding.stopName.contentDescription =
            if (isBiased) resources.getString(ResIdsFour.previousStopBiasedDescription, stop.name) else stop.name

        binding.stopModes.run {
            // A new layout manager is built on each bind, so the flex settings below are applied
            // fresh every time.
            layoutManager =
                createNonScrollingFlexboxLayoutManager(binding.root.context)
                    .apply {
                        setFlexDirection(0)
                        setJustifyContent(0)
                        setFlexWrap(1)
                    }
            adapter = this@StopFlexboxViewHolder.adapter
            visibility = if (modes.isEmpty()) View.GONE else View.VISIBLE
        }

        // Loads nothing when every mode was a bus, which matches the hidden list. Bus lines are
        // dropped, as from the modes.
        adapter.updateItems(if (modes.isNotEmpty()) stop.lines.filter { it.mode != TransportMode.BUS } else emptyList())

        // States other than GOOD_SERVICE and DISRUPTED skip both binders, so the icon and letter
        // are not set in that case.
        when (stop.stopState) {
            StopState.GOOD_SERVICE -> bindGoodService(
                stop = stop,
                isBiased = isBiased,
            )
            StopState.DISRUPTED -> bindDisrupted(
                stop = stop,
            )
            else -> {
                // Do nothing
            }
        }
    }
}
