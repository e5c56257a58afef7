/*
 * Shows one Message as a card. bindMessage sets the icon, colours, label and close icon from the
 * MessageType. show flips the card in with a bounce, then moves focus to the close button and,
 * unless a screen reader is on, schedules dismissal after 4 seconds. dismiss slides the card up,
 * hides it, restores its position and notifies the listener. Swiping up, tapping the close
 * button's area, clicking the close button or the timer all close the card through dismiss.
 */
package uk.gov.valbelix.tflgo.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.core.AccessibilityUtils
import app.core.AccessibilityViewUtils
import app.ui.binding.CardButtonBinding
import app.resources.ColorRes
import app.res.DimenRes
import app.resources.DrawableRes
import app.resources.StringRes
import ui.touch.SwipeTouchListener
import ui.touch.sendSelectedEvent
import uk.gov.valbelix.tflgo.entities.Message
import uk.gov.valbelix.tflgo.entities.MessageType

class NotificationMessageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * onDismissed is called only after the slide-out animation ends.
     */
    interface MessageListener {
        fun onDismissed()

        companion object {
            // One shared instance, so listener is never null and dismiss can call it
            // unconditionally.
            private val NO_OP_LISTENER: MessageListener = object : MessageListener {
                override fun onDismissed() {}
            }

            fun getNoOpListener(): MessageListener {
                return NO_OP_LISTENER
            }
        }
    }

    /**
     * Attached to the card itself, so taps are hit-tested against the close button by hand.
     */
    internal class SwipeDismissListener(
        context: Context,
        private val view: NotificationMessageView
    ) : SwipeTouchListener(context) {
        override fun onSwipeUp() {
            view.dismiss()
        }

        override fun onTap(x: Float, y: Float) {
            // Dismiss only when the tap lands on the close button's on-screen bounds
            val hitRect = Rect()
            val closeButtonPosition = IntArray(2)
            // The drawing rect is in the button's own coordinates. Offsetting it by the button's
            // screen location gives screen bounds: (0,0,48,48) at (300,100) becomes
            // (300,100,348,148), so a tap at (320,120) dismisses.
            view.binding.closeButton.getDrawingRect(hitRect)
            view.binding.closeButton.getLocationOnScreen(closeButtonPosition)
            hitRect.offset(closeButtonPosition[0], closeButtonPosition[1])
            if (hitRect.contains(x.toInt(), y.toInt())) {
                view.dismiss()
            }
        }
    }

    val binding: CardButtonBinding
    /**
     * Pixel values from dimension resources. bounceOffset is the small hop at the end of show, and
     * slideOffset is how far dismiss moves the card up.
     */
    private val bounceOffset = context.resources.getDimension(DimenRes.bounceOffset)
    private val slideOffset = context.resources.getDimension(DimenRes.slideOffset)
    var listener: MessageListener = MessageListener.getNoOpListener()
    private val autoDismissDelayMs: Long = 4000
    /**
     * A single Runnable instance, so removeCallbacks in dismiss cancels exactly the one that was
     * posted.
     */
    private val autoDismiss = Runnable { dismiss() }

    init {
        binding = CardButtonBinding.inflate(LayoutInflater.from(context), this, true)
        // The card stays invisible until show sets alpha to 1.
        alpha = 0f
        binding.cardView.setOnTouchListener(SwipeDismissListener(context, this))
        binding.closeButton.setOnClickListener { dismiss() }
    }

    fun dismiss() {
        // A closed message's auto-dismiss is dropped, so it cannot close the next message early.
        removeCallbacks(autoDismiss)
        // After a 500 ms upward slide, the card is hidden and moved back down by the same offset,
        // so translationY goes 0 to -slideOffset to 0 and the next show starts in place.
        animate().setDuration(500).translationYBy(-slideOffset).withEndAction {
            alpha = 0f
            translationY += slideOffset
            listener.onDismissed()
        }.start()
    }

    fun show() {
        // Starts edge-on around the X axis, so the card cannot be seen even though alpha becomes 1
        // at once.
        rotationX = -90f

        // The first step changes no property and only waits 1000 ms. The steps that follow are a
        // 500 ms flip, a 150 ms rise and a 400 ms return, so focus and the timer start about 2050
        // ms after show.
        animate().setDuration(1000).withEndAction {
            animate().rotationX(0f).setDuration(500).withEndAction {
                animate().setDuration(150).translationYBy(-bounceOffset).withEndAction {
                    animate().setDuration(400).translationYBy(bounceOffset).withEndAction {
                        binding.closeButton.sendSelectedEvent()
                        AccessibilityViewUtils.setContentDescription(
                            binding.closeButton,
                            context.getString(StringRes.closeButtonDescription)
                        )
                        // Screen reader users close the card themselves, so no timer is posted for
                        // them.
                        if (!AccessibilityUtils.isScreenReaderEnabled(context)) scheduleAutoDismiss()
                    }.start()
                }.start()
            }.start()
        }.start()

        alpha = 1f
    }

    private fun scheduleAutoDismiss() {
        // handler is null while the view is detached, and then no auto-dismiss is scheduled.
        handler?.postDelayed(autoDismiss, autoDismissDelayMs)
    }

    fun bindMessage(message: Message) {
        var imageResourceId: Int
        var backgroundColorResourceId: Int
        var labelTextColorResourceId: Int
        var labelText: String?
        var closeButtonResourceId: Int

        // Each branch assigns all five values. Only HIGH_ALERT takes its text from the message;
        // the other types use fixed strings.
        when (message.messageType) {
            MessageType.OFFLINE -> {
                imageResourceId = DrawableRes.offlineIcon
                backgroundColorResourceId = ColorRes.backgroundMuted
                labelTextColorResourceId = ColorRes.neutral
                labelText = context.getString(StringRes.offlineMessage)
                closeButtonResourceId = DrawableRes.closeIconDefault
            }

            MessageType.HIGH_ALERT -> {
                imageResourceId = DrawableRes.highAlertIcon
                backgroundColorResourceId = ColorRes.backgroundAlert
                labelTextColorResourceId = ColorRes.textAlert
                labelText = message.displayMessage
                closeButtonResourceId = DrawableRes.closeIconAlert
            }

            MessageType.NIGHT_MODE -> {
                imageResourceId = DrawableRes.nightModeIcon
                backgroundColorResourceId = ColorRes.backgroundNight
                labelTextColorResourceId = ColorRes.neutral
                labelText = context.getString(StringRes.nightModeMessage)
                closeButtonResourceId = DrawableRes.closeIconNight
            }

            MessageType.LINES_CLOSED -> {
                // A transparent colour is used as the image, so this type shows no icon.
                imageResourceId = android.R.color.transparent
                backgroundColorResourceId = ColorRes.backgroundMuted
                labelTextColorResourceId = ColorRes.neutral
                labelText = context.getString(StringRes.linesClosedMessage)
                closeButtonResourceId = DrawableRes.closeIconDefault
            }

            MessageType.NOTIFICATION_SAVED -> {
                imageResourceId = DrawableRes.savedIcon
                backgroundColorResourceId = ColorRes.neutral
                labelTextColorResourceId = ColorRes.textSaved
                labelText = context.getString(StringRes.notificationSavedMessage)
                closeButtonResourceId = DrawableRes.closeIconSaved
            }
        }

        binding.contentLayout
            .setBackgroundColor(ContextCompat.getColor(context, backgroundColorResourceId))
        binding.imageView.setImageResource(imageResourceId)
        binding.labelText
            .setTextColor(ContextCompat.getColor(context, labelTextColorResourceId))
        binding.labelText.text = labelText
        binding.cardView
            .contentDescription = context.getString(StringRes.messageDescriptionFormat, labelText)
        binding.closeButton.setImageResource(closeButtonResourceId)
    }
}
