/*
 * Binds one stop row of a line sequence list, choosing one of three detail card layouts from the
 * state that getRailCurrentStopState derives from the stop, the interchange flag and whether the
 * line status has issues. bind first tints the line and sets the top margin and station name, then
 * hands off to bindSingleCard, bindDoubleCard or bindTripleCard. Each of these shows its own card,
 * hides the other two, and fills in the owner, platform, access and line status rows. Access rows
 * are filled by bindAccessInfo and wired by setCardClickable, and taps reach the
 * StopActionListener given at construction. Views are not reset between binds, so anything a path
 * leaves untouched keeps the value from the holder's previous bind.
 */
package app.zenlatec

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StopItemBinding
import app.core.setTintColorRes
import app.linestatus.colors.select
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.StringRes
import app.ui.tintIcon
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.RailCurrentStopState
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopAccess
import uk.gov.valbelix.tflgo.entities.selvobex.getRailCurrentStopState
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class StopViewHolder(
    private val binding: StopItemBinding,
    private val listener: StopActionListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * onDetailsClick comes from access rows enabled through setCardClickable, while onStatusClick
     * comes from line status rows and carries that row's LineStatus.
     */
    interface StopActionListener {
        fun onDetailsClick()
        fun onStatusClick(lineStatus: LineStatus)
    }

    /**
     * Read from the root view once, when the holder is built, and reused by every later bind.
     */
    private val resources = binding.root.resources
    private val context = binding.root.context

    /**
     * isFirstStop drives the negative top margin and isFirstSpur hides the inner line segment.
     * platformNo is either a platform value or the no-platform placeholder text. A null owner sets
     * the owner text views to empty.
     */
    fun bind(
        stop: SequenceStop,
        isFirstStop: Boolean,
        lineStatus: LineStatus?,
        lineProperties: UiLineProperties,
        platformNo: String,
        owner: String?,
        isInterchange: Boolean,
        isFirstSpur: Boolean,
    ) = with(binding) {
        // Runs before the card paths, so the tint it puts on stopIcon can be replaced by paths
        // that set their own image and tint afterwards.
        setLine(lineProperties, isFirstSpur)

        // A null lineStatus is passed as hasIssues = false.
        val state = stop.getRailCurrentStopState(
            isInterchange,
            lineStatus?.hasIssues ?: false)

        setTopMargin(container, isFirstStop)

        // Formatted once and passed to whichever card is chosen.
        val accessDescription = getPlatformString(platformNo)

        setStation(
            stationName = stop.name.orEmpty(),
            lineColour = lineProperties.lineColour,
        )
        // Three states lead to the double card, two to the triple card and one to the single card.
        // Any other state changes no card visibility, so the row keeps the cards an earlier bind
        // showed.
        when (state) {
            RailCurrentStopState.STEP_FREE_OFF_AND_LINE_DISRUPTION,
            RailCurrentStopState.STEP_FREE_ON_AND_NO_LINE_DISRUPTION,
            RailCurrentStopState.STEP_FREE_DISRUPTION_AND_NO_LINE_DISRUPTION -> bindDoubleCard(
                state,
                isInterchange,
                lineProperties,
                accessDescription,
                owner,
                lineStatus,
                stop.obdeVioAccess
            )

            RailCurrentStopState.STEP_FREE_ON_AND_LINE_DISRUPTION,
            RailCurrentStopState.STEP_FREE_DISRUPTION_AND_LINE_DISRUPTION -> bindTripleCard(
                state,
                isInterchange,
                accessDescription,
                owner,
                lineStatus,
                stop.obdeVioAccess
            )

            // The only state with a plain owner/platform card and no access or status row.
            RailCurrentStopState.STEP_FREE_OFF_AND_NO_LINE_DISRUPTION -> bindSingleCard(lineProperties, accessDescription, owner)

            else -> {}
        }
    }

    // The "no platform" placeholder is shown as is; any other value is formatted as a platform label.
    private fun getPlatformString(platformNo: String) =
        if (platformNo != resources.getString(StringRes.noPlatform)) {
            // Example: platformNo "4" is wrapped by the StringRes.platformNumber format.
            resources.getString(StringRes.platformNumber, platformNo)
        } else {
            platformNo
        }

    private fun setStation(stationName: String, lineColour: Int) = with(binding) {
        stopName.text = stationName
        // Screen readers get the name wrapped in the station description format, not the bare
        // name.
        stopName.contentDescription = resources.getString(StringRes.stationContentDescription, stationName)
        // lineColour is a colour resource id, so it is resolved through ContextCompat before being
        // applied.
        stopLine.setBackgroundColor(ContextCompat.getColor(root.context, lineColour))
    }

    private fun setLine(
        lineProperties: UiLineProperties,
        isFirstSpur: Boolean
    ) {
        binding.stopIcon.tintIcon(lineProperties.lineColour, false, binding.root.context)
        // Setting false on other rows makes the segment visible again when a spur row's holder is
        // recycled.
        binding.stopInsideLine.isGone = isFirstSpur
    }

    private fun setTopMargin(
        view: View,
        isFirstStop: Boolean,
    ) {
        // The container's layout params must be RecyclerView.LayoutParams, or the cast inside
        // updateLayoutParams throws a ClassCastException.
        view.updateLayoutParams<RecyclerView.LayoutParams> {
            // The first row gets a negative margin of firstStopOffset pixels, pulling it upward.
            // Every other row is reset to 0, so a recycled first-row holder does not keep the
            // offset.
            topMargin = if (isFirstStop) {
                -resources.getDimensionPixelSize(DimenRes.firstStopOffset)
            } else {
                0
            }
        }
    }

    private fun bindSingleCard(
        lineProperties: UiLineProperties,
        accessDescription: String,
        owner: String?,
    ) = with(binding) {
        singleDetailsCard.isVisible = true
        doubleDetailsCard.isGone = true
        tripleDetailsCard.isGone = true

        stopIcon.setImageResource(DrawableRes.stopMarker)
        // Restores the inset that the disruption and access icons clear to zero.
        val padding = resources.getDimensionPixelSize(DimenRes.stopIconPadding)
        stopIcon.setPadding(padding, padding, padding, padding)
        stopIcon.tintIcon(lineProperties.lineColour, false, root.context)

        singleDetailsOwnerText.text = owner
        singleDetailsPlatformText.text = accessDescription
        // The owner and the platform text are both formatted into one description for the whole
        // card.
        singleDetailsCard.contentDescription = resources.getString(
            StringRes.detailsContentDescription,
            owner, accessDescription
        )
    }

    private fun bindDoubleCard(
        state: RailCurrentStopState,
        isInterchange: Boolean,
        lineProperties: UiLineProperties,
        accessDescription: String,
        owner: String?,
        lineStatus: LineStatus?,
        obdeVioAccess: SequenceStopAccess?
    ) {
        binding.singleDetailsCard.isGone = true
        binding.doubleDetailsCard.isVisible = true
        binding.tripleDetailsCard.isGone = true

        binding.doubleDetailsOwnerText.text = owner
        binding.doubleDetailsPlatformText.text = accessDescription
        // The top half always gets the owner/platform description, whatever the state.
        binding.doubleDetailsCardTop.contentDescription = resources.getString(StringRes.detailsContentDescription, owner, accessDescription)

        when (state) {
            // Line disrupted with no step-free row: the stop marker is shown, and the bottom row
            // shows the current service message and opens the line status on tap.
            RailCurrentStopState.STEP_FREE_OFF_AND_LINE_DISRUPTION -> {
                binding.stopIcon.setImageResource(DrawableRes.stopMarker)
                val padding = resources.getDimensionPixelSize(DimenRes.stopIconPadding)
                binding.stopIcon.setPadding(padding, padding, padding, padding)
                binding.stopIcon.tintIcon(lineProperties.lineColour, false, binding.root.context)

                binding.doubleDetailsIcon.isVisible = true
                setTintColorRes(binding.doubleDetailsIcon, ColorRes.detailsAccent)
                binding.doubleDetailsStopText.text = lineStatus?.lineServiceMessage?.currentService
                binding.doubleDetailsStopText.setTextColor(ContextCompat.getColor(context, ColorRes.detailsText))
                binding.doubleDetailsCardBottom.setBackgroundResource(DrawableRes.detailsCardBottom)
                // On tap, lineStatus goes to onDoubleDetailsClick, which requires it to be
                // non-null.
                binding.doubleDetailsCardBottom.setOnClickListener { onDoubleDetailsClick(lineStatus, it) }
                binding.doubleDetailsCardBottom.contentDescription = resources.getString(
                    StringRes.actionContentDescription,
                    lineStatus?.lineServiceMessage?.currentService
                )
            }

            RailCurrentStopState.STEP_FREE_ON_AND_NO_LINE_DISRUPTION -> {
                // True when access is NoObdeVioAccess, FullAccessDisruption or
                // ReducedAccessDisruption. A null access gives false.
                val hasObdeVioAccess = obdeVioAccess in listOf(
                    SequenceStopAccess.NoObdeVioAccess,
                    SequenceStopAccess.FullAccessDisruption,
                    SequenceStopAccess.ReducedAccessDisruption
                )
                // For a null or unlisted access value, bindAccessInfo changes nothing, so the
                // icon, text and bottom description keep earlier values.
                bindAccessInfo(obdeVioAccess, binding.stopIcon, binding.doubleDetailsStopText, binding.doubleDetailsCardBottom)

                // Not an interchange: the icon is visible. Interchange with access in the list:
                // the icon is invisible but keeps its space. Interchange with any other access:
                // the icon is visible.
                binding.doubleDetailsIcon.isInvisible = when {
                    !isInterchange -> false
                    hasObdeVioAccess -> true
                    else -> false
                }
                setTintColorRes(binding.doubleDetailsIcon, ColorRes.detailsAccent)
                binding.doubleDetailsStopText.setTextColor(ContextCompat.getColor(context, ColorRes.detailsText))
                binding.doubleDetailsCardBottom.setBackgroundResource(DrawableRes.detailsCardBottom)
                // The row opens details only at an interchange whose access is outside the list.
                // For example, InterchangeOnly at an interchange is clickable, but NoObdeVioAccess
                // is not.
                setCardClickable(binding.doubleDetailsCardBottom, isInterchange && !hasObdeVioAccess)
            }

            RailCurrentStopState.STEP_FREE_DISRUPTION_AND_NO_LINE_DISRUPTION -> {
                // Only ReducedAccessDisruption has its own icon. Every other value, null included,
                // falls back to obdeVioDisruption.
                val resId = if (obdeVioAccess == SequenceStopAccess.ReducedAccessDisruption) {
                    DrawableRes.reducedAccessDisruption
                } else {
                    DrawableRes.obdeVioDisruption
                }
                binding.stopIcon.setImageResource(resId)
                // Clearing the padding replaces any stopIconPadding inset left by a previous bind.
                binding.stopIcon.setPadding(0, 0, 0, 0)

                // Off an interchange, the trailing icon is hidden but keeps its space, and the row
                // is not clickable.
                binding.doubleDetailsIcon.isInvisible = !isInterchange
                setTintColorRes(binding.doubleDetailsIcon, ColorRes.disruption)
                binding.doubleDetailsStopText.text = resources.getText(StringRes.obdeVioDisruption)
                binding.doubleDetailsStopText.setTextColor(ContextCompat.getColor(context, ColorRes.disruption))
                binding.doubleDetailsCardBottom.setBackgroundResource(DrawableRes.detailsCardBottomDisruption)
                setCardClickable(binding.doubleDetailsCardBottom, isInterchange)
                // The description resource is picked by select from isInterchange and the two
                // disruption strings.
                binding.doubleDetailsCardBottom.contentDescription = resources.getString(
                    select(isInterchange, StringRes.obdeVioDisruptionDetails, StringRes.obdeVioDisruption)
                )
            }

            else -> {}
        }
    }

    /**
     * lineStatus must be non-null here, because the !! throws a NullPointerException on tap
     * otherwise. The view argument is not read.
     */
    private fun onDoubleDetailsClick(lineStatus: LineStatus?, it: View) {
        listener.onStatusClick(lineStatus!!)
    }

    /**
     * Like the double card, but the middle row holds access or disruption info and the bottom row
     * holds the line status.
     */
    private fun bindTripleCard(
        state: RailCurrentStopState,
        isInterchange: Boolean,
        accessDescription: String,
        owner: String?,
        lineStatus: LineStatus?,
        obdeVioAccess: SequenceStopAccess?
    ) {
        binding.singleDetailsCard.isGone = true
        binding.doubleDetailsCard.isGone = true
        binding.tripleDetailsCard.isVisible = true

        binding.tripleDetailsOwnerText.text = owner
        binding.tripleDetailsPlatformText.text = accessDescription
        // The top row always gets the owner/platform description.
        binding.tripleDetailsCardTop.contentDescription = resources.getString(StringRes.detailsContentDescription, owner, accessDescription)

        when (state) {
            RailCurrentStopState.STEP_FREE_ON_AND_LINE_DISRUPTION -> {
                // The list and the resulting icon and click rules are the same as in the double
                // card's STEP_FREE_ON case.
                val hasObdeVioAccess = obdeVioAccess in listOf(
                    SequenceStopAccess.NoObdeVioAccess,
                    SequenceStopAccess.FullAccessDisruption,
                    SequenceStopAccess.ReducedAccessDisruption
                )
                // Here the access info goes to the middle row, and its description is set on
                // tripleDetailsCardMiddle.
                bindAccessInfo(obdeVioAccess, binding.stopIcon, binding.tripleDetailsMiddleStopText, binding.tripleDetailsCardMiddle)

                binding.tripleDetailsMiddleIcon.isInvisible = when {
                    !isInterchange -> false
                    hasObdeVioAccess -> true
                    else -> false
                }
                setTintColorRes(binding.tripleDetailsMiddleIcon, ColorRes.detailsAccent)
                binding.tripleDetailsMiddleStopText.setTextColor(ContextCompat.getColor(context, ColorRes.detailsText))
                binding.tripleDetailsCardMiddle.setBackgroundColor(ContextCompat.getColor(context, ColorRes.detailsCardMiddle))
                setCardClickable(binding.tripleDetailsCardMiddle, isInterchange && !hasObdeVioAccess)
                binding.tripleDetailsBottomStopText.text = lineStatus?.lineServiceMessage?.currentService
                // The bottom row always opens the line status in this state, through
                // onTripleMiddleClick.
                binding.tripleDetailsCardBottom.setOnClickListener { onTripleMiddleClick(lineStatus, it) }
                binding.tripleDetailsCardBottom.contentDescription = resources.getString(
                    StringRes.actionContentDescription,
                    lineStatus?.lineServiceMessage?.currentService
                )
            }

            RailCurrentStopState.STEP_FREE_DISRUPTION_AND_LINE_DISRUPTION -> {
                val resId = if (obdeVioAccess == SequenceStopAccess.ReducedAccessDisruption) {
                    DrawableRes.reducedAccessDisruption
                } else {
                    DrawableRes.obdeVioDisruption
                }
                binding.stopIcon.setImageResource(resId)
                binding.stopIcon.setPadding(0, 0, 0, 0)

                // Off an interchange, the middle icon is hidden but keeps its space, and
                // setCardClickable below leaves the middle row without a listener.
                binding.tripleDetailsMiddleIcon.isInvisible = !isInterchange
                setTintColorRes(binding.tripleDetailsMiddleIcon, ColorRes.disruption)
                binding.tripleDetailsMiddleStopText.setTextColor(ContextCompat.getColor(context, ColorRes.disruption))
                binding.tripleDetailsMiddleStopText.text = resources.getText(StringRes.obdeVioDisruption)
                // Unlike the double card, the middle row keeps the detailsCardMiddle background in
                // the disruption case. Only the icon and text take the disruption colour.
                binding.tripleDetailsCardMiddle.setBackgroundColor(ContextCompat.getColor(context, ColorRes.detailsCardMiddle))
                setCardClickable(binding.tripleDetailsCardMiddle, isInterchange)
                binding.tripleDetailsCardMiddle.contentDescription = resources.getString(
                    select(isInterchange, StringRes.obdeVioDisruptionDetails, StringRes.obdeVioDisruption)
                )
                binding.tripleDetailsBottomStopText.text = lineStatus?.lineServiceMessage?.currentService
                // The bottom row opens the line status through onTripleStepClick, which needs the
                // same non-null lineStatus.
                binding.tripleDetailsCardBottom.setOnClickListener { onTripleStepClick(lineStatus, it) }
                binding.tripleDetailsCardBottom.contentDescription = resources.getString(
                    StringRes.actionContentDescription,
                    lineStatus?.lineServiceMessage?.currentService
                )
            }

            else -> {}
        }
    }

    /**
     * Forwards to onStatusClick and throws if lineStatus is null. The view is not read.
     */
    private fun onTripleStepClick(lineStatus: LineStatus?, it: View) {
        listener.onStatusClick(lineStatus!!)
    }

    /**
     * Identical to onTripleStepClick, with the same non-null requirement on lineStatus.
     */
    private fun onTripleMiddleClick(lineStatus: LineStatus?, it: View) {
        listener.onStatusClick(lineStatus!!)
    }

    /**
     * Sets the icon, label and content description for the given access kind. NoObdeVioAccess
     * gets only the label as its description, with no action wording. Null or unlisted values
     * change nothing.
     */
    private fun bindAccessInfo(
        obdeVioAccess: SequenceStopAccess?,
        imageView: ImageView,
        text: TextView,
        viewGroup: ConstraintLayout
    ) {
        when (obdeVioAccess) {
            SequenceStopAccess.NoObdeVioAccess -> {
                // The label text doubles as the whole description, without the action wording.
                val obdeVioString = resources.getString(StringRes.noObdeVioAccess)
                imageView.setImageResource(DrawableRes.noObdeVioAccess)
                imageView.setPadding(0, 0, 0, 0)
                text.text = obdeVioString
                viewGroup.contentDescription = obdeVioString
            }

            // The stop marker is re-tinted with interchangeIcon, replacing the line colour that
            // setLine applied.
            SequenceStopAccess.InterchangeOnly -> {
                val interchangeString = resources.getString(StringRes.interchangeOnly)
                imageView.setImageResource(DrawableRes.stopMarker)
                val padding = resources.getDimensionPixelSize(DimenRes.stopIconPadding)
                // The marker needs the stopIconPadding inset that the other access icons clear to
                // zero.
                imageView.setPadding(padding, padding, padding, padding)
                imageView.tintIcon(ColorRes.interchangeIcon, false, context)
                text.text = interchangeString
                viewGroup.contentDescription = resources.getString(StringRes.actionContentDescription, interchangeString)
            }

            SequenceStopAccess.StreetToVehicle -> {
                val streetToVehicleString = resources.getString(StringRes.streetToVehicle)
                // Padding is zeroed so the inset left by a stop marker in an earlier bind is not
                // kept.
                imageView.setImageResource(DrawableRes.streetToVehicle)
                imageView.setPadding(0, 0, 0, 0)

                text.text = streetToVehicleString
                viewGroup.contentDescription =
                    resources.getString(StringRes.actionContentDescription, streetToVehicleString)
            }

            SequenceStopAccess.StreetToPlatform -> {
                val streetToPlatformString = resources.getString(StringRes.streetToPlatform)
                // Same zero padding as StreetToVehicle, with the street-to-platform drawable and
                // label.
                imageView.setImageResource(DrawableRes.streetToPlatform)
                imageView.setPadding(0, 0, 0, 0)
                text.text = streetToPlatformString
                viewGroup.contentDescription =
                    resources.getString(StringRes.actionContentDescription, streetToPlatformString)
            }

            else -> {}
        }
    }

    private fun setCardClickable(view: View, isClickable: Boolean) {
        // Passing null removes any listener set by a previous bind, so a recycled row stops
        // calling onDetailsClick.
        if (isClickable) view.setOnClickListener(::onCardClick) else view.setOnClickListener(null)
    }

    /**
     * The signature matches View.OnClickListener so it can be passed as ::onCardClick. The view
     * itself is not used.
     */
    private fun onCardClick(v: View) {
        listener.onDetailsClick()
    }

}
