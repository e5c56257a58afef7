/*
 * Binds one row for a stop the journey has already passed: the stop name, a spoken description,
 * margins and an icon. `bind` first sets layout (inside line, guideline, margins) and the
 * description, including the stop's lines. It then picks the icon from the stop's state, where a
 * good-service stop on a disrupted line goes through `StopIconBinder`. Finally it lets
 * `bindOtherModes` fill the modes list and adjust `jalteVio`. The image role is set last, because
 * it depends on `jalteVio`'s final visibility.
 */
package app.zenlatec

import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.res.R
import app.ui.binding.ListGuideBinding
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopType
import uk.gov.valbelix.tflgo.entities.selvobex.StopState
import uk.gov.valbelix.tflgo.entities.selvobex.stopState
import uk.gov.valbelix.tflgo.entities.selvobex.isNationalRail
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class PreviousStopViewHolder(private val binding: ListGuideBinding) : RecyclerView.ViewHolder(binding.root) {

    private val resources: Resources = binding.root.resources
    /**
     * One adapter per holder, kept across rebinds; `bindOtherModes` fills it with the stop's lines
     * for the `stopModes` list.
     */
    private val linesAdapter = RouteStopAdapter()

    fun bind(stop: SequenceStop,
             isFirst: Boolean,
             isLastPrevious: Boolean,
             lineProperties: UiLineProperties,
             disrupted: Boolean,
             showAnnotations: Boolean) {
        // When annotations are shown, the inside line is hidden, and the reverse.
        binding.stopInsideLine.visibility = if (showAnnotations) View.GONE else View.VISIBLE

        // One size serves two margins: the top margin `jalteVio` uses when its top target is gone,
        // and the bottom margin of `stopModes`.
        val disruptionTopMargin = resources.getDimensionPixelSize(
            if (isLastPrevious) R.dimen.jalteVioMarginLarge else R.dimen.jalteVioMarginSmall
        )

        // Set the guide line based on whether the stop is the first or not
        binding.guideline.setGuidelineBegin(
            if (isFirst) resources.getDimensionPixelSize(R.dimen.guidelineInset) else 0
        )

        binding.subtitleText.text = stop.name
        // The description starts with the origin wording for the first row and the stop wording
        // otherwise; any lines are appended below.
        var description: String = if (isFirst) {
            resources.getString(R.string.originPrevious, stop.name)
        } else {
            resources.getString(R.string.stopPrevious, stop.name)
        }

        // Margin for the disruption text and the modes list, larger for the last previous stop
        binding.jalteVio.apply {
            // Layout params are read, changed and assigned back so that the view lays out again
            // with the new margin.
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.goneTopMargin = disruptionTopMargin
            layoutParams = lp
        }
        binding.stopModes.apply {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.bottomMargin = disruptionTopMargin
            layoutParams = lp
        }

        // The modes list is reconfigured on every bind; the animator is removed so rebinding a
        // recycled row doesn't animate its chips.
        binding.stopModes.itemAnimator = null
        binding.stopModes.layoutManager = createFlexLayoutManager(binding.root.context)
        binding.stopModes.adapter = linesAdapter
        // Stops with no lines keep the bare description. Otherwise names are joined with ", " and
        // National Rail lines use their own string. For example, a National Rail line plus line X
        // gives "<rail string>, X" inside `onLineN`.
        if (stop.lines.isNotEmpty()) {
            description = description.plus(
                " " + resources.getString(
                    R.string.onLineN,
                    stop.lines.joinToString { line ->
                        if (line.isNationalRail) resources.getString(R.string.transportNationalRail) else line.name
                    }
                )
            )
        }

        binding.subtitleText.contentDescription = description

        // Only these two states set the icon here; any other state leaves `stopIcon` and
        // `jalteVio` as they are before `bindOtherModes` runs.
        when (stop.stopState) {
            StopState.GOOD_SERVICE -> {
                // `disrupted` describes the whole line and comes from the adapter, unlike
                // `stopState`, which is per stop.
                applyGoodServiceIcon(stop, isFirst, lineProperties, disrupted)
            }

            StopState.DISRUPTED -> {
                StopIconBinder.bindDisruptionIcon(
                    stop,
                    binding.stopIcon,
                    binding.jalteVio,
                    resources
                )
            }

            else -> {}
        }

        // This runs after the state branch, and the visibility check below runs after this,
        // because both binders may change jalteVio.
        StopIconBinder.bindOtherModes(
            stop.lines,
            stop.stopState != StopState.DISRUPTED,
            binding.jalteVio,
            binding.stopModes,
            linesAdapter
        )

        // The image role is set only when `jalteVio` ends up visible after both binders have run.
        if (binding.jalteVio.visibility == View.VISIBLE) {
            AccessibilityViewUtils.setRole(
                binding.jalteVio,
                resources.getString(R.string.accessibilityRoleImage)
            )
        }
    }


    /**
     * On a disrupted line, `bindObdeVioAccess` gets `updateStopIcon` as its callback, so it can
     * still fall back to the plain icon. Without disruption, the plain icon is set directly.
     */
    private fun applyGoodServiceIcon(
        stop: SequenceStop,
        isFirst: Boolean,
        properties: UiLineProperties,
        disrupted: Boolean
    ) = when {
        disrupted -> {
            StopIconBinder.bindObdeVioAccess(
                isFirst,
                stop,
                binding.stopIcon,
                binding.jalteVio,
                properties,
                resources = resources,
                context = binding.root.context,
                updateIcon = this::updateStopIcon
            )
        }

        else -> {
            updateStopIcon(isFirst, stop, properties)
        }
    }

    /**
     * Uses the interchange drawable for the first row or an interchange stop, and the normal
     * drawable otherwise. Padding is reset to 0 on all sides on every call.
     */
    private fun updateStopIcon(
        isFirst: Boolean,
        stop: SequenceStop,
        properties: UiLineProperties
    ) {
        binding.stopIcon.apply {
            setImageResource(
                if (isFirst || stop.stopType == SequenceStopType.TRANSPORT_INTERCHANGE) R.drawable.ic_stop_icon_interchange else R.drawable.ic_stop_icon_normal
            )
            setPadding(0)
        }
    }
}
