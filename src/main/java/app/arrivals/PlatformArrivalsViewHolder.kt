/*
 * Shows one platform's direction, a platform or message line, and two arrival texts. It styles
 * them for disruption and for the loading, arrivals or error state. bind fills the texts and
 * colours, builds a spoken content description from the views it just filled, and waits for the
 * pre-draw pass. At that point it picks either a single row (collapseLayout) or a stacked layout
 * (expand), based on the measured widths or on the selected flag. expanded records which layout is
 * showing, so expandCallback.onExpand runs only when a bind moves the row from single to stacked.
 * Another holder can set selected through setSelected, as AccessibilityViewHolder.expand does, and
 * that forces the stacked layout.
 */
package app.arrivals

import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import expandable.ArrivalActions
import arrivals.ExpandableHolder
import app.linestatus.colors.StopTextUtils
import app.res.R
import app.torrelin.JalteVioData
import app.ui.arrivalText
import app.ui.hideIfEmpty
import app.ui.nextArrivalText
import app.ui.statusText
import kotlin.math.roundToInt
import ui.touch.announceContentDescription
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

internal class PlatformArrivalsViewHolder(
    private val listener: TorreLinAdapter.TorreLinClickListener,
    private val displaySettings: JalteVioData?,
    expandCallback: ArrivalActions?,
    itemView: View,
): RecyclerView.ViewHolder(itemView), ExpandableHolder {

    var expandCallback: ArrivalActions? = expandCallback
        private set

    private val container = itemView.findViewById<ConstraintLayout>(R.id.platform_item_container)
    private val platformLayout = itemView.findViewById<LinearLayout>(R.id.platform_data)
    private val arrivalsLayout = itemView.findViewById<LinearLayout>(R.id.next_arrival_columns)
    private val directionTextView = itemView.findViewById<TextView>(R.id.platform_name)
    private val messageTextView = itemView.findViewById<TextView>(R.id.arrival_text)
    private val arrivalView1 = itemView.findViewById<TextView>(R.id.arr1)
    private val arrivalView2 = itemView.findViewById<TextView>(R.id.arr2)
    private val barrier = itemView.findViewById<Flow>(R.id.barrier)
    /**
     * End padding on the direction text, used only in the stacked layout and rounded to whole
     * pixels there.
     */
    private val pad = itemView.resources.getDimension(R.dimen.platform_name_padding)
    private val margin = itemView.resources.getDimension(R.dimen.arrivals_column_margin)
    private var selected = false

    private val context = itemView.context
    private val defaultTypeface = ResourcesCompat.getFont(context, R.font.regular)
    private val boldTypeface = ResourcesCompat.getFont(context, R.font.bold)

    /**
     * Tracks the layout currently applied. selected is the stacked layout being requested.
     */
    private var expanded: Boolean = false

    override fun setSelected(value: Boolean) {
        selected = value
    }

    override val isSelected: Boolean
        get() = selected

    /**
     * Undoes expand: the arrivals are right-aligned, the direction padding is removed, and all
     * four texts are made visible even when empty, so the columns keep their places in one row.
     */
    private fun collapseLayout() {
        barrier.setMaxElementsWrap(0)
        arrivalsLayout.gravity = Gravity.END
        arrivalView1.gravity = Gravity.END
        arrivalView2.gravity = Gravity.END
        directionTextView.setPadding(0, 0, 0, 0)

        setTextsHidden(false)
        expanded = false
    }

    /**
     * With hidden true, each view goes through hideIfEmpty. With false, all four views become
     * visible whatever their text.
     */
    private fun setTextsHidden(hidden: Boolean) {
        if (hidden) {
            directionTextView.hideIfEmpty()
            messageTextView.hideIfEmpty()
            arrivalView1.hideIfEmpty()
            arrivalView2.hideIfEmpty()
        } else {
            directionTextView.visibility = View.VISIBLE
            messageTextView.visibility = View.VISIBLE
            arrivalView1.visibility = View.VISIBLE
            arrivalView2.visibility = View.VISIBLE
        }
    }

    /**
     * Fades from opaque to transparent and back without end, 800 ms each way, as a placeholder
     * pulse. The Arrivals and Error branches stop it with clearAnimation.
     */
    private fun startBlinking(view: TextView) {
        val animation = AlphaAnimation(1f, 0f).apply {
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            startTime = 500
            duration = 800
        }
        view.startAnimation(animation)
    }

    override fun isOverflowing(): Boolean {
        // Compares the measured widths, so it only means something after layout. For example, a
        // 180 px platform column, 150 px of arrivals and a 16 px margin in a 320 px container give
        // 346 > 320, which counts as overflowing.
        return platformLayout.width + arrivalsLayout.width + margin > container.width
    }

    /**
     * True only when the message is non-empty and there are no arrivals. A message with even one
     * arrival gives false, and the arrival text is shown instead.
     */
    private fun showsMessageOnly(platform: Platform): Boolean {
        val message = platform.message
        val hasMessage = !message.isNullOrEmpty()
        val noArrivals = platform.arrivals.isEmpty()

        return hasMessage and noArrivals
    }

    fun bind(stopPointLine: StopPointLine, platform: Platform, state: LoadState, platformHasMultiDirection: Boolean) {
        // Set again on every bind, so a recycled row reports the stop line and platform it
        // currently shows.
        itemView.setOnClickListener {
            listener.onPlatformClicked(stopPointLine, platform)
        }
        val direction = platform.direction?.let { itemView.context.getString(StopTextUtils.directionLabel(it)) } ?: ""
        directionTextView.text = direction

        // Each branch sets every colour and the message typeface, so recycled rows never keep
        // styling from a different disruption state.
        if (platform.disruption != null) {
            messageTextView.text = context.getString(R.string.message_title)
            container.setBackgroundColor(context.getColor(R.color.background_disrupted))
            val tColor = context.getColor(R.color.foreground_disruption)
            directionTextView.setTextColor(tColor)
            messageTextView.setTextColor(context.getColor(R.color.foreground_disruption_message))
            messageTextView.typeface = boldTypeface
            arrivalView1.setTextColor(tColor)
            arrivalView2.setTextColor(tColor)
        }
        else {
            messageTextView.text = StopTextUtils.platformText(context, platformHasMultiDirection, platform)
            val mainColor = context.getColor(R.color.accessibility_text)
            container.setBackgroundColor(context.getColor(R.color.background))
            directionTextView.setTextColor(mainColor)
            messageTextView.setTextColor(mainColor)
            messageTextView.typeface = defaultTypeface
            arrivalView1.setTextColor(mainColor)
            arrivalView2.setTextColor(mainColor)
        }

        when (state)
        {
            // Clears both texts and shows tinted, blinking placeholders until a later bind passes
            // Arrivals or Error.
            LoadState.Loading -> {
                arrivalView1.setBackgroundResource(R.color.foreground_accessibility_loading)
                arrivalView2.setBackgroundResource(R.color.foreground_accessibility_loading)

                arrivalView1.text = ""
                arrivalView2.text = ""

                startBlinking(arrivalView1)
                startBlinking(arrivalView2)
            }
            LoadState.Arrivals -> {
                // Resource 0 removes the loading placeholder background.
                arrivalView1.setBackgroundResource(0)
                arrivalView2.setBackgroundResource(0)
                arrivalView1.text =
                    if (showsMessageOnly(platform)) platform.message
                    else nextArrivalText(
                        context,
                        platform.arrivals,
                        displaySettings,
                        platform,
                        stopPointLine.line,
                    )

                // Filled only when message is null, while showsMessageOnly tests for null or
                // empty. So an empty message with arrivals gives the next arrival in the first
                // view and a blank second view.
                arrivalView2.text =
                    if (platform.message == null) {
                        arrivalText(
                            context,
                            platform.arrivals,
                            displaySettings,
                            platform,
                            stopPointLine.line,
                        )
                    } else ""

                arrivalView1.clearAnimation()
                arrivalView2.clearAnimation()
            }
            LoadState.Error -> {
                arrivalView1.setBackgroundResource(0)
                arrivalView2.setBackgroundResource(0)
                arrivalView1.text =
                    if (showsMessageOnly(platform)) platform.message
                    else ""

                // The second view always shows the error string. The first view shows the message
                // only in the message-only case.
                arrivalView2.text = context.getString(R.string.arrivals_error)
                arrivalView1.clearAnimation()
                arrivalView2.clearAnimation()
            }
        }

        // Reads the views after the state branch has filled them, so the spoken text matches what
        // is shown. During Loading the arrivals part is empty.
        val accessibilityText = run {
            val arrivals = arrivalView1.text
            val platformText = messageTextView.text

            val name = UiLineProperties.fromId(stopPointLine.lineId).lineName
            val direction = directionTextView.text
            val overview = context.getString(R.string.app_access_arrivals_overview)
            val status =
                statusText(
                    context,
                    platform.arrivals,
                    displaySettings,
                    platform,
                    stopPointLine.line,
                )
            "$name, $direction $overview, $platformText, $arrivals, $status"
        }

        container.contentDescription = accessibilityText
        AccessibilityViewUtils.setRole(container, context.getString(R.string.content_description_button))
        itemView.announceContentDescription(container.contentDescription)

        // Once measured, stack the columns when they overflow or the row is selected, otherwise keep one row.
        container.doOnPreDraw {
            // Widths are valid only after measuring, so the decision waits for pre-draw. onExpand
            // fires only on a change from single to stacked, so repeated binds of an already
            // stacked row do not call it again.
            if (isOverflowing() || isSelected) {
                if (!expanded) {
                    expandCallback?.onExpand()
                }
                setTextsHidden(false)
                expand()
                return@doOnPreDraw
            }

            collapseLayout()
        }
    }

    /**
     * Limits the Flow to one element per line so the columns stack, left-aligns the arrivals, pads
     * the end of the direction text and hides empty texts. The pre-draw check in bind calls this,
     * and so can other code through ExpandableHolder.
     */
    override fun expand() {
        barrier.setMaxElementsWrap(1)
        arrivalsLayout.gravity = Gravity.START
        arrivalView1.gravity = Gravity.START
        arrivalView2.gravity = Gravity.START
        directionTextView.setPadding(0, 0, pad.roundToInt(), 0)
        setTextsHidden(true)
        expanded = true
    }
}
