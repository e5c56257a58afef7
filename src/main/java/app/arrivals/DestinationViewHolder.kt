/*
 * Fills one row of the arrivals list with a heading, the next-arrival text and the times text. The
 * heading is a direction label or the group's destination. It also builds a spoken description
 * from the line name, the heading, the arrival text and the status. After layout, a pre-draw
 * callback compares the measured widths of the two columns with the container. It then switches
 * the Flow between side-by-side columns and a stacked layout, recording which one is applied in
 * isExpanded. When that check stacks a row that was side by side, actions?.onExpand is called
 * first.
 */
package app.arrivals

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import app.arrivals.TorreLinAdapter.TorreLinClickListener
import app.core.AccessibilityViewUtils
import app.linestatus.colors.StopTextUtils
import app.res.DimenRes
import app.res.Strings
import app.res.ViewIds
import app.torrelin.JalteVioData
import app.ui.arrivalText
import app.ui.nextArrivalText
import app.ui.statusText
import app.ui.hideIfEmpty
import app.ui.stripUndergroundSuffix
import arrivals.ArrivalsByDestination as ArrivalsForDestination
import expandable.ArrivalActions
import arrivals.ExpandableHolder
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import ui.touch.announceContentDescription
import kotlin.math.roundToInt

/**
 * View holder for destinations in the arrivals list.
 */
internal class DestinationViewHolder(
  private val listener: TorreLinClickListener,
  var actions: ArrivalActions?,
  itemView: View
) : RecyclerView.ViewHolder(itemView), ExpandableHolder {

  /**
   * This class never writes it; when true, the pre-draw check stacks the columns even if they
   * would fit.
   */
  override var isTruncated = false
  /**
   * Lets the pre-draw callback call onExpand only when a side-by-side row becomes stacked;
   * resetLayout sets it back to false.
   */
  private var isExpanded = false

  private val container: ConstraintLayout = itemView.findViewById(ViewIds.destinationContainer)
  private val leftColumn: LinearLayout = itemView.findViewById(ViewIds.leftColumn)
  private val rightColumn: LinearLayout = itemView.findViewById(ViewIds.rightColumn)
  private val directionText: TextView = itemView.findViewById(ViewIds.directionText)
  private val arrivalsText: TextView = itemView.findViewById(ViewIds.arrivalsText)
  private val timesText: TextView = itemView.findViewById(ViewIds.timesText)
  private val flow: Flow = itemView.findViewById(ViewIds.destinationFlow)
  /**
   * Right padding given to the heading while stacked, rounded to whole pixels in expand.
   */
  private val collapsedPadding =
    itemView.resources.getDimension(DimenRes.collapsedPadding)
  /**
   * Added to the right column's width in isOverflowing, so the columns must fit with this gap to
   * stay side by side.
   */
  private val expandedPadding =
    itemView.resources.getDimension(DimenRes.expandedPadding)
  private val context = itemView.context

  fun bind(
    showByDirection: Boolean,
    stopPointLine: StopPointLine,
    arrivalsToDestination: ArrivalsForDestination,
    platform: Platform,
    displaySettings: JalteVioData?
  ) {
    // The listener is set again on every bind, so a recycled holder reports its current line and
    // platform.
    itemView.setOnClickListener {
      listener.onPlatformClicked(
        stopPointLine,
        platform
      )
    }

    // By direction, the heading is the platform's direction label, or empty when the platform has
    // no direction. Otherwise it is the destination with the underground suffix stripped, or a
    // fallback string when the destination is null.
    if (showByDirection) {
      val text = platform.direction
        ?.let { direction ->
          itemView.context.getString(
            StopTextUtils.directionLabel(direction)
          )
        } ?: ""
      directionText.text = text
    } else {
      val destination = (arrivalsToDestination.destination
        ?.stripUndergroundSuffix()) ?: itemView.context.getString(
        Strings.destinationFallback
      )
      directionText.text = destination
    }

    arrivalsText.text = nextArrivalText(
      itemView.context,
      arrivalsToDestination.arrivals,
      displaySettings,
      platform,
      stopPointLine.line
    )
    // Gets the same arguments as the next-arrival text above; only the helper differs.
    timesText.text = arrivalText(
      itemView.context,
      arrivalsToDestination.arrivals,
      displaySettings,
      platform,
      stopPointLine.line
    )

    val lineName = UiLineProperties.fromId(stopPointLine.lineId).lineName
    // Used only in the content description and never shown in a view.
    val statusText = statusText(
      context,
      arrivalsToDestination.arrivals, displaySettings, platform, stopPointLine.line
    )
    // Reads directionText.text after it was set above, so the spoken heading matches the one on
    // screen.
    container.contentDescription =
      "$lineName, ${directionText.text}, ${arrivalsText.text}, $statusText"
    AccessibilityViewUtils.setRole(container, itemView.context.getString(Strings.containerRole))
    itemView.announceContentDescription(container.contentDescription)

    // Once measured, stack the columns if the texts don't fit side by side.
    container.doOnPreDraw {
      // Example: left 200, right 150 and expandedPadding 24 give 374 against a 360 container, so
      // the row stacks; with a 400 container it stays side by side.
      if (isOverflowing() || isTruncated) {
        if (!isExpanded) {
          actions?.onExpand()
          expand()
        } else {
          // When already stacked, every text is shown first and then empty ones are hidden again
          // for the new data, without calling onExpand a second time.
          setTextsVisible(false)
          setTextsVisible(true)
        }
      } else
        resetLayout()
    }
  }

  /**
   * Undoes each change made by expand and shows all three texts, even empty ones.
   */
  private fun resetLayout() {
    flow.setMaxElementsWrap(0)
    rightColumn.gravity = Gravity.END
    arrivalsText.gravity = Gravity.END
    timesText.gravity = Gravity.END
    directionText.setPadding(0, 0, 0, 0)
    setTextsVisible(false)
    isExpanded = false
  }

  /**
   * With true, each text goes through hideIfEmpty; with false, all three are forced visible.
   */
  private fun setTextsVisible(hideEmpty: Boolean) {
    if (hideEmpty) {
      directionText.hideIfEmpty()
      arrivalsText.hideIfEmpty()
      timesText.hideIfEmpty()
    } else {
      directionText.visibility = View.VISIBLE
      arrivalsText.visibility = View.VISIBLE
      timesText.visibility = View.VISIBLE
    }
  }

  /**
   * Relies on measured widths, so it is only meaningful after layout, as in bind's pre-draw
   * callback.
   */
  override fun isOverflowing(): Boolean {
    val leftWidth = leftColumn.width
    val rightWidth = rightColumn.width + expandedPadding

    return (leftWidth + rightWidth) > container.width
  }

  /**
   * Wraps the Flow after one element so the columns stack, aligns the right column's texts to the
   * start and pads the heading on its right.
   */
  override fun expand() {
    flow.setMaxElementsWrap(1)
    rightColumn.gravity = Gravity.START
    arrivalsText.gravity = Gravity.START
    timesText.gravity = Gravity.START
    directionText.setPadding(0, 0, collapsedPadding.roundToInt(), 0)
    setTextsVisible(true)
    isExpanded = true
  }
}
