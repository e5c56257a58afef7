/*
 * Binds one stop row of a line's stop sequence: its name, a spoken description listing the other
 * lines at the stop, an icon chosen by service state, step-free access and whether it is the
 * current stop, a secondary text (jalteVio), a list of other lines, and the divider colour.
 * bindStop drives the order of work. The state branch writes jalteVio's text,
 * StopIconBinder.bindOtherModes then sets visibility from that text, and a final check hides it
 * for a skipped current stop. The holder keeps one RouteStopAdapter, whose items bindOtherModes
 * replaces on each bind.
 */
package app.zenlatec

import android.view.View
import app.core.AccessibilityViewUtils
import app.core.setTintColorRes
import app.linestatus.colors.ResultSelector
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResIdsFour
import app.res.ColorRes
import app.ui.tintIcon
import app.ui.binding.RecyclerGuideBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopType
import uk.gov.valbelix.tflgo.entities.selvobex.StopState
import uk.gov.valbelix.tflgo.entities.selvobex.stopState
import uk.gov.valbelix.tflgo.entities.selvobex.isNationalRail
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class NextStopViewHolder(private val binding: RecyclerGuideBinding): RecyclerView.ViewHolder(binding.root) {
    private val resources = binding.root.resources
    /**
     * One adapter per holder, reattached and refilled on every bind rather than recreated.
     */
    private val modesAdapter = RouteStopAdapter()

    fun bindStop(
        stop: SequenceStop,
        isCurrent: Boolean,
        isDimmed: Boolean,
        lineProperties: UiLineProperties,
        isSkipped: Boolean,
        showAccess: Boolean,
        hideLine: Boolean
    ) {
        binding.stopInsideLine.visibility = if (hideLine) View.GONE else View.VISIBLE
        setIconBias(isCurrent)
        binding.subtitleText.text = stop.name
        // The current stop gets its own description string; both strings take the stop name as
        // argument.
        val updateNameAccessibility = if (isCurrent) resources.getString(
            ResIdsFour.currentStopDescription,
            stop.name
        ) else resources.getString(ResIdsFour.stopDescription, stop.name)
        // With no item animator, replacing the adapter's items on rebind redraws the list without
        // change animations. The flex layout manager is built anew on every bind.
        binding.stopModes.itemAnimator = null
        binding.stopModes.layoutManager = createFlexLayoutManager(binding.root.context)
        binding.stopModes.adapter = modesAdapter

        val otherModes = stop.lines

        // Example: a stop whose lines are a National Rail line and Central gets the base
        // description, a space, then otherLinesDescription formatted with the nationalRail string
        // and Central joined by ", ". With no other lines only the base description is used.
        val stopNameAccessibility =
            if (otherModes.isNotEmpty()) updateNameAccessibility + " " + resources.getString(
                ResIdsFour.otherLinesDescription,
                otherModes.joinToString(", ") { modes ->
                    if (modes.isNationalRail) resources.getString(ResIdsFour.nationalRail) else modes.name
                }
            ) else updateNameAccessibility

        binding.subtitleText.contentDescription = stopNameAccessibility

        // States other than GOOD_SERVICE and DISRUPTED get the plain stop icon and no
        // jalteVio text here.
        when (stop.stopState) {
            // Step-free access is only considered for stops in good service; disrupted stops show
            // disruption text instead.
            StopState.GOOD_SERVICE -> bindStopAccess(stop, isCurrent, lineProperties, showAccess)

            StopState.DISRUPTED -> StopIconBinder.bindDisruptionIcon(
                stop,
                binding.stopIcon,
                binding.jalteVio,
                resources
            )

            else -> {
                updateStopIcon(isCurrent, stop, lineProperties)
                binding.jalteVio.text = ""
            }
        }

        // This must run after the state branch. When other lines are shown, it hides
        // jalteVio if the branch left its text empty.
        StopIconBinder.bindOtherModes(
            otherModes,
            stop.stopState != StopState.DISRUPTED,
            binding.jalteVio,
            binding.stopModes,
            modesAdapter
        )

        // This simplifies to visible and (not current or not skipped), so only a skipped current
        // stop loses jalteVio here. Example: isCurrent true and isSkipped true give GONE, while
        // isCurrent false keeps whatever bindOtherModes chose.
        binding.jalteVio.visibility =
            if (binding.jalteVio.isVisible && (!isCurrent || isCurrent && !isSkipped)) View.VISIBLE else View.GONE

        if (binding.jalteVio.isVisible) {
            // The role is applied only when the text is shown.
            AccessibilityViewUtils.setRole(binding.jalteVio, resources.getString(ResIdsFour.disruptionRole))
        }

        // Dimmed rows use the dimmed line colour and others the line's own colour, chosen through
        // ResultSelector.
        binding.bottomDivider.setBackgroundColor(
            binding.root.context.getColor(
                ResultSelector.select(
                    isDimmed,
                    ColorRes.dimmedLine,
                    lineProperties.lineColour
                )
            )
        )
    }

    /**
     * updateStopIcon is passed as a callback, so the no-access and unknown-access cases draw the
     * same icon as a stop bound with showAccess false.
     */
    private fun bindStopAccess(
        stop: SequenceStop,
        isCurrent: Boolean,
        lineProperties: UiLineProperties,
        showAccess: Boolean
    ) {
        if (showAccess) {
            StopIconBinder.bindObdeVioAccess(
                isCurrent,
                stop,
                binding.stopIcon,
                binding.jalteVio,
                lineProperties,
                resources,
                binding.root.context,
                ::updateStopIcon
            )
        } else {
            updateStopIcon(isCurrent, stop, lineProperties)
        }
    }

    /**
     * A current stop always gets the highlighted icon with padding and tint, whatever its type.
     * Other stops get the untinted interchange icon or the line-tinted marker, both without
     * padding. Padding is set in every branch because the view is reused across stops.
     */
    private fun updateStopIcon(isCurrent: Boolean, stop: SequenceStop, lineProperties: UiLineProperties) {

        if (!isCurrent) {
            when (stop.stopType) {
                SequenceStopType.TRANSPORT_INTERCHANGE -> {
                    binding.stopIcon.setImageResource(DrawableRes.interchangeStop)
                    binding.stopIcon.setPadding(0, 0, 0, 0)
                }

                else -> {
                    binding.stopIcon.setImageResource(DrawableRes.stopMarker)
                    binding.stopIcon.setPadding(0, 0, 0, 0)
                    setTintColorRes(binding.stopIcon, lineProperties.lineColour)
                }
            }
        } else {
            binding.stopIcon.setImageResource(DrawableRes.highlightedStop)
            val padding =
                resources.getDimensionPixelSize(DimenRes.stopIconPadding)
            binding.stopIcon.setPadding(padding, padding, padding, padding)
            binding.stopIcon.tintIcon(lineProperties.lineColour, true, binding.root.context)
        }
    }

    /**
     * The current stop uses bias 0.2 and the others 1.01. layoutParams is assigned back so the
     * view lays out again.
     */
    private fun setIconBias(isCurrent: Boolean) {
        val params = binding.bottomDivider.layoutParams as ConstraintLayout.LayoutParams
        params.verticalBias = if (isCurrent) 0.2f else 1.01f
        binding.bottomDivider.layoutParams = params
    }
}
