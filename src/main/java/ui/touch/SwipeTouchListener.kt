/*
 * Turns raw touches into swipe and tap callbacks by routing each event through a gesture detector
 * whose listener classifies flings. Subclasses must handle upward swipes and taps; the other
 * directions do nothing by default. A fling counts only along its dominant axis, and only when
 * both distance and velocity exceed the threshold.
 */
package ui.touch

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Base swipe touch listener.
 */
abstract class SwipeTouchListener(context: Context) : View.OnTouchListener {
    companion object {
        /**
         * Applies both to travel distance in pixels and to velocity magnitude.
         */
        private const val SWIPE_THRESHOLD = 100
    }

    private val gestureDetector = GestureDetector(context, GestureListener())

    open fun onSwipeRight() = Unit
    open fun onSwipeLeft() = Unit
    abstract fun onSwipeUp()
    open fun onSwipeDown() = Unit
    abstract fun onTap(x: Float, y: Float)

    override fun onTouch(v: View?, motionEvent: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(motionEvent)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true claims the gesture, so later events in it reach the fling and tap
         * callbacks.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            e1?.let { e1 ->
                try {
                    val diffY = e2.y - e1.y
                    val diffX = e2.x - e1.x
                    // Ties between the axes go to the vertical branch: for example, diffX 120 and
                    // diffY -120 fire onSwipeUp when velocityY exceeds 100.
                    if (abs(diffX) > abs(diffY)) {
                        // Right/left
                        if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight()
                            } else {
                                onSwipeLeft()
                            }
                        }
                    } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_THRESHOLD) {
                        // Up/down
                        if (diffY > 0) {
                            onSwipeDown()
                        } else {
                            onSwipeUp()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // The fling is reported as unconsumed even when a swipe callback ran.
            return false
        }

        /**
         * Confirmed taps exclude double taps, and the coordinates passed are raw screen positions,
         * not view-relative ones.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTap(e.rawX, e.rawY)
            return true
        }
    }
}
