/*
 * Lets a view be dragged against resistance and springs it back to the place where it was first
 * laid out. A pre-draw hook records that resting position and builds both springs, so it must run
 * before the first touch reaches onTouch. Down stops any running spring. Move places the view at
 * the rest position plus the square root of the finger's travel on each axis. Up or cancel starts
 * the springs back to rest.
 */
package app.linestatus.colors

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import android.graphics.Rect
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import kotlin.math.abs
import kotlin.math.pow

/**
 * onTouch always consumes the event. Only down, move, up and cancel are handled, and subclasses are told
 * when a drag starts and ends.
 */
abstract class DraggableTouchListener(view: View) : View.OnTouchListener {

    /**
     * Resting position, set once by InitialPositionTask; drag offsets are added to it and the
     * springs target it.
     */
    private var baseX = 0f
    private var baseY = 0f

    /**
     * Raw screen coordinates of the finger at the latest down event, so drag distance is measured
     * in screen space.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    private lateinit var xAnimation: SpringAnimation
    private lateinit var yAnimation: SpringAnimation

    abstract fun onDragStart()
    abstract fun onDragEnd()

    init {
        // capture the resting position and springs once the view is laid out
        OneShotPreDrawListener.add(view, InitialPositionTask(view, this))
    }

    /**
     * Grows the view's drawing rect by half its width on every side (the width is used for the
     * vertical margin too). A release inside that area counts as a click.
     */
    private fun isInsideView(view: View, x: Float, y: Float): Boolean {
        val location = Rect()
        view.getDrawingRect(location)
        location.inset(-view.width / 2, -view.width / 2)
        return location.contains(x.toInt(), y.toInt())
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {

            ACTION_DOWN -> {
                touchDownX = event.rawX
                touchDownY = event.rawY
                xAnimation.cancel()
                yAnimation.cancel()
                onDragStart()
            }

            ACTION_MOVE -> {
                val diffX = (event.rawX - touchDownX)
                val diffY = (event.rawY - touchDownY)

                // follow the finger by the square root of the drag distance
                val diffPowerX = when {
                    // 2f.pow(-1f) is 0.5, so a 100 px drag moves the view 10 px; the sign is
                    // restored after rooting the absolute distance.
                    diffX >= 0 -> baseX + diffX.pow(2f.pow(-1f))
                    else -> baseX - abs(diffX).pow(2f.pow(-1f))
                }
                val diffPowerY = when {
                    diffY >= 0 -> baseY + diffY.pow(2f.pow(-1f))
                    else -> baseY - abs(diffY).pow(2f.pow(-1f))
                }


                view.x = diffPowerX
                view.y = diffPowerY
            }

            ACTION_UP -> {

                // event.x and event.y are relative to the view, which matches the local drawing
                // rect.
                if (isInsideView(view, event.x, event.y)) {
                    view.performClick()
                }

                // Both springs were built with the resting position as their final value, so
                // starting them pulls the view back there.
                xAnimation.start()
                yAnimation.start()
                onDragEnd()
            }

            ACTION_CANCEL -> {
                xAnimation.start()
                yAnimation.start()
                onDragEnd()
            }

        }
        return true
    }

    class InitialPositionTask(
        private val view: View,
        private val draggableTouchListener: DraggableTouchListener
    ) :
        Runnable {
        /**
         * Runs just before the first draw, when view.x and view.y already hold the laid-out
         * position used for both base and spring targets.
         */
        override fun run() {
            draggableTouchListener.baseX = view.x
            draggableTouchListener.baseY = view.y
            draggableTouchListener.xAnimation =
                AnimationFactory.createSpringAnimation(view, DynamicAnimation.X, view.x)
            draggableTouchListener.yAnimation =
                AnimationFactory.createSpringAnimation(view, DynamicAnimation.Y, view.y)
        }

    }
}
