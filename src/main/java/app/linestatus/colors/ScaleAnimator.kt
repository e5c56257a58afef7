package app.linestatus.colors

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touch feedback: the view grows by scaleMultiplier while pressed and returns to its size on
 * release or cancel. The touch is never consumed, so clicks still reach the view.
 */
class ScaleAnimator(
    private val view: View,
    private val scaleMultiplier: Float = 1.1f
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> animateTo(scaleMultiplier)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animateTo(1f)
        }
        return false
    }

    private fun animateTo(scale: Float) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION_MILLIS).start()
    }

    private companion object {
        const val DURATION_MILLIS = 100L
    }
}
