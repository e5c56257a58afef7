/*
 * Fills up to three text lines of a journey-leg row with live crowding or a per-mode note, chosen
 * by the leg's transport mode. bindLeg is the entry point. Tube legs go through showLiveBusyness
 * on the first line. Most other rail and water modes write a fixed note to the second line, and
 * bus legs put stop letters on the third and second lines. Every line reference is nullable, so a
 * layout that lacks one of the ids simply skips updates to that line.
 */
package app.journey.legs

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.res.DrawableRes
import app.res.ResourceIds
import app.res.StringRes
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult

abstract class LiveBusynessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context = itemView.context

    /**
     * Shared by several branches: the note for non-tube modes, the arrival letter for buses, and
     * the unavailable text when tube crowding is unknown; known crowding hides it.
     */
    private var firstTextView: TextView? = itemView.findViewById(ResourceIds.legFirstLine)
    private var secondTextView: TextView? = itemView.findViewById(ResourceIds.legSecondLine)
    private var thirdTextView: TextView? = itemView.findViewById(ResourceIds.legThirdLine)

    /**
     * Sets the text, sets the accessibility description and makes the line visible. This happens
     * even when the text is empty.
     */
    private fun setThirdLineText(text: String, description: String) {
        thirdTextView?.text = text
        thirdTextView?.contentDescription = description
        thirdTextView?.let { AccessibilityViewUtils.show(it) }
    }

    private fun setSecondLineText(text: String, description: String) {
        secondTextView?.text = text
        secondTextView?.contentDescription = description
        secondTextView?.let { AccessibilityViewUtils.show(it) }
    }

    /**
     * Each mode touches only its own lines. Any line a branch does not mention keeps whatever text
     * and visibility it already had.
     */
    fun bindLeg(leg: UiJourneyLegResult) {
        when (leg.mode) {
            TransportMode.TUBE -> {
                // Passing true makes unknown tube crowding show the unavailable message on the
                // second line instead of only hiding the first.
                leg.nextQuadaTiaInfo.apply {
                    showLiveBusyness(firstTextView, this@apply, true)
                }
            }
            TransportMode.OVERGROUND -> {
                val text = context.resources.getString(StringRes.liveBusynessUnavailable)
                val description = context.resources.getString(StringRes.liveBusynessUnavailableOvergroundDescription)
                setSecondLineText(text, description)
            }
            TransportMode.DLR -> {
                val text = context.resources.getString(StringRes.liveBusynessUnavailable)
                val description = context.resources.getString(StringRes.liveBusynessUnavailableDlrDescription)
                setSecondLineText(text, description)
            }
            TransportMode.TFLRAIL -> {
                // The same string is used both as the visible text and as the spoken description.
                val text = context.resources.getString(StringRes.tflRailLegInfo)
                val description = context.resources.getString(StringRes.tflRailLegInfo)
                setSecondLineText(text, description)
            }
            TransportMode.ELIZABETH_LINE -> {
                val text = context.resources.getString(StringRes.elizabethLineLegInfo)
                val description = context.resources.getString(StringRes.elizabethLineLegInfo)
                setSecondLineText(text, description)
            }
            TransportMode.NATIONAL_RAIL,
            TransportMode.THAMES_LINK -> {
                val text = context.resources.getString(StringRes.nationalRailLegInfo)
                val description = context.resources.getString(StringRes.nationalRailLegInfo)
                setSecondLineText(text, description)
            }
            TransportMode.TRAM -> {
                val text = context.resources.getString(StringRes.tramLegInfo)
                val description = context.resources.getString(StringRes.tramLegInfo)
                setSecondLineText(text, description)
            }
            TransportMode.RIVER_BUS -> {
                val text = context.resources.getString(StringRes.riverBusLegInfo)
                val description = context.resources.getString(StringRes.riverBusLegInfo)
                setSecondLineText(text, description)
            }
            TransportMode.CABLE_CAR -> {
                val text = context.resources.getString(StringRes.cableCarLegInfo)
                val description = context.resources.getString(StringRes.cableCarLegInfo)
                setSecondLineText(text, description)
            }
            TransportMode.BUS,
            TransportMode.REPLACEMENT_BUS -> {
                // A null or blank departure stop letter gives "", and the third line is still
                // shown, just empty.
                val departureText = leg.departurePoint?.stopLetter?.takeIf { it.isNotBlank() }
                    ?.let {
                        context.resources.getString(StringRes.departureStopLetter, leg.departurePoint?.stopLetter)
                    } ?: ""
                // Departure goes to the third line and arrival to the second line below, so a bus
                // row shows arrival above departure.
                setThirdLineText(departureText, departureText)

                val arrivalText = leg.arrivalPoint?.stopLetter?.takeIf { it.isNotBlank() }
                    ?.let {
                        context.resources.getString(StringRes.arrivalStopLetter, leg.arrivalPoint?.stopLetter)
                    } ?: ""
                setSecondLineText(arrivalText, arrivalText)
            }
            else -> {
                // Any mode not listed, including any mode added later, only hides the second line.
                secondTextView?.let { AccessibilityViewUtils.hide(it) }
            }
        }
    }

    /**
     * Returns the same context that the context field captured at construction.
     */
    fun viewContext(): Context = itemView.context

    /**
     * The crowding at the leg's departure station, on the given view; unknown hides it.
     */
    fun setCrowding(view: TextView?, liveCrowding: LiveQuadaTia) {
        // Uses the default false, so unknown crowding only hides the view and writes nothing to
        // the second line.
        showLiveBusyness(view, liveCrowding)
    }

    /**
     * The chosen view gets a label and a matching start icon for Quiet, Busy or VeryBusy, and the
     * second line is hidden so the crowding line replaces the per-mode note.
     */
    fun showLiveBusyness(
        view: TextView?,
        liveCrowding: LiveQuadaTia,
        showUnknownText: Boolean = false
    ) {
        when (liveCrowding) {
            LiveQuadaTia.Quiet -> {
                view?.text = context.getString(StringRes.busynessQuiet)
                view?.let { AccessibilityViewUtils.setStartDrawable(it, ContextCompat.getDrawable(context, DrawableRes.quiet)) }
                view?.let { AccessibilityViewUtils.show(it) }
                secondTextView?.let { AccessibilityViewUtils.hide(it) }
            }
            LiveQuadaTia.Busy -> {
                view?.text = context.getString(StringRes.busynessBusy)
                view?.let { AccessibilityViewUtils.setStartDrawable(it, ContextCompat.getDrawable(context, DrawableRes.busy)) }
                view?.let { AccessibilityViewUtils.show(it) }
                secondTextView?.let { AccessibilityViewUtils.hide(it) }
            }
            LiveQuadaTia.VeryBusy -> {
                view?.text = context.getString(StringRes.busynessVeryBusy)
                view?.let { AccessibilityViewUtils.setStartDrawable(it, ContextCompat.getDrawable(context, DrawableRes.veryBusy)) }
                view?.let { AccessibilityViewUtils.show(it) }
                secondTextView?.let { AccessibilityViewUtils.hide(it) }
            }
            LiveQuadaTia.Unknown -> {
                // The unavailable message goes to the second line, but the target view itself is
                // hidden either way.
                if (showUnknownText) {
                    val text = context.resources.getString(StringRes.liveBusynessUnavailable)
                    val description = context.resources.getString(StringRes.liveBusynessUnavailableTubeDescription)
                    setSecondLineText(text, description)
                }
                view?.let { AccessibilityViewUtils.hide(it) }
            }
        }
    }
}
