package uk.gov.valbelix.tflgo.view.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The frame that holds a street map in the nearby and main screens' layouts. With a touchable
 * listener set, a tap on the frame goes to the listener instead of the map below it.
 */
class MapTouchableWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var touchableListener: (() -> Unit)? = null

    fun setTouchableListener(listener: () -> Unit) {
        touchableListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        touchableListener != null || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = touchableListener ?: return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
            listener()
        }
        return true
    }
}
