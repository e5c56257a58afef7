/*
 * RecyclerView touch listener that gives the pressed child a scale-and-tilt effect. A down event
 * scales the child under the finger to 1.1 over 300 ms, and only once that finishes do move events
 * rotate it towards the finger. Up or cancel snaps scale and rotation back and clears the shared
 * state. It never intercepts, so scrolling and child clicks proceed as usual.
 */
package app.lines

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class TiltTouchListener : RecyclerView.OnItemTouchListener {
    private companion object {
        const val TILT_DEGREES = 8
    }

    /**
     * Set only by the end action of the scale-up animation, so moves during the first 300 ms leave
     * the view untilted.
     */
    private var tiltEnabled = false
    private var pressedView: View? = null

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Null when the down lands between children; later events then return early.
                val view = rv.findChildViewUnder(e.x, e.y)
                pressedView = view
                view?.animate()
                    ?.scaleX(1.1f)
                    ?.scaleY(1.1f)
                    ?.setDuration(300)
                    ?.withEndAction { tiltEnabled = true }
                    ?.start()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!tiltEnabled) return false
                val view = pressedView ?: return false
                applyTilt(e, view)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val view = pressedView ?: return false
                // Duration zero restores scale and rotation at once instead of animating back.
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .rotationX(0f)
                    .rotationY(0f)
                    .setDuration(0)
                    .start()
                pressedView = null
                tiltEnabled = false
            }
        }
        // Returning false means the RecyclerView never claims the gesture, so onTouchEvent is
        // never called.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    // Rotates the view towards the touch point, up to TILT_DEGREES on each axis.
    private fun applyTilt(event: MotionEvent, view: View) {
        // Touch position relative to the view's left and top edges, because event coordinates and
        // the view's x and y share the RecyclerView's frame.
        val centerX = event.x - view.x
        val centerY = event.y - view.y
        val normalisedX = min(max(centerX - view.width / 2f, -view.width / 2f), view.width / 2f)
        val normalisedY = min(max(centerY - view.height / 2f, -view.height / 2f), view.height / 2f)
        // Example: width 100 and touch 75 px from the left gives 25 after centring, 25 / 50 × 8 =
        // 4 degrees; a touch beyond the edge is clamped to 50 and tilts the full 8.
        val tiltX = (normalisedX / (view.width / 2f)) * TILT_DEGREES
        val tiltY = (normalisedY / (view.height / 2f)) * TILT_DEGREES
        view.animate()
            .rotationY(tiltX)
            .rotationX(-tiltY)
            .setDuration(0)
            .start()
    }
}
