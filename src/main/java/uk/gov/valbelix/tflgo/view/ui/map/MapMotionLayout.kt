/*
 * Extends MotionLayout into a panel that moves between default, preview, expanded and fullscreen
 * constraint states, and lets MotionLayout handle only gestures that begin inside one child view.
 * The touchActive flag carries the result of that hit test through the rest of a gesture, and a
 * completed transition clears it. Lifting or cancelling a gesture while in preview expands the
 * panel. Saving records the current state as an enum inside SavedState, and restoring replays it,
 * turning preview into expanded in landscape.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import kotlinx.parcelize.Parcelize
import app.res.ResourceIds

class MapMotionLayout(context: Context, attrs: AttributeSet?) : MotionLayout(context, attrs) {

    @Parcelize
    private data class MotionData(val state: LayoutState) : Parcelable

    /**
     * True once a gesture has hit the touch area; cleared on up, on cancel or when a transition
     * completes.
     */
    private var touchActive = false
    /**
     * Looked up on first touch, so the child must exist by then; getHitRect gives bounds in its
     * parent's coordinates, which match event x and y only when that parent is this layout.
     */
    private val viewToDetectTouch: View by lazy { findViewById<View>(ResourceIds.touchArea) }

    private val hitRect = Rect()
    /**
     * Any state id other than the four known ones is saved as Default, and restoring Default
     * changes nothing.
     */
    private val currentStateEnum: LayoutState
        get() = when {
            isDefaultState() -> LayoutState.Default
            isPreviewState() -> LayoutState.Preview
            isExpandedState() -> LayoutState.Expanded
            isFullscreenState() -> LayoutState.Fullscreen
            else -> LayoutState.Default
        }

    init {
        addTransitionListener(object : TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // Lets the next gesture run its own hit test even if no up or cancel event reset
                // the flag.
                touchActive = false
            }
        })
    }

    /**
     * The time each drawn frame moves the panel by: SystemClock's, which the window's frames and
     * its views' animations run on, rather than System.nanoTime.
     */
    override fun getNanoTime(): Long = SystemClock.elapsedRealtimeNanos()

    fun setPreviewState() {
        transitionToState(ResourceIds.previewState)
    }

    fun setExpandedState() {
        transitionToState(ResourceIds.expandedState)
    }

    fun isDefaultState() = currentState == ResourceIds.defaultState

    fun isExpandedState() = currentState == ResourceIds.expandedState

    fun isFullscreenState() = currentState == ResourceIds.fullscreenState

    fun isPreviewState() = currentState == ResourceIds.previewState

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Throws ClassCastException if given a state that onSaveInstanceState below did not
        // produce.
        state as SavedState
        super.onRestoreInstanceState(state.superState)

        // In landscape a saved preview state is restored as expanded
        val layoutState = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            state.data.state == LayoutState.Preview
        ) {
            LayoutState.Expanded
        } else {
            state.data.state
        }

        // Preview and fullscreen call transitionToEnd after choosing the target; expanded only
        // calls transitionToState.
        when (layoutState) {
            LayoutState.Preview -> {
                transitionToState(ResourceIds.previewState)
                transitionToEnd()
            }
            LayoutState.Expanded -> {
                transitionToState(ResourceIds.expandedState)
            }
            LayoutState.Fullscreen -> {
                transitionToState(ResourceIds.fullscreenState)
                transitionToEnd()
            }
            else -> {
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState()).apply {
            // For example, a panel resting at the expanded id is stored as Expanded and later
            // restored by transitioning to that id.
            data = MotionData(currentStateEnum)
        }
    }

    // A gesture is only handled when it starts inside the touch area
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // This runs whether or not the gesture began inside the touch area.
                if (isPreviewState()) {
                    setExpandedState()
                }
                touchActive = false
                super.onTouchEvent(event)
            }
            else -> {
                // Only events of a gesture that is not yet active are hit-tested; once inside, the
                // gesture keeps reaching MotionLayout even after it leaves the area.
                if (!touchActive) {
                    viewToDetectTouch.getHitRect(hitRect)
                    touchActive = hitRect.contains(event.x.toInt(), event.y.toInt())
                }
                // Gestures that start outside return false without calling super, so MotionLayout
                // never moves the panel for them.
                touchActive && super.onTouchEvent(event)
            }
        }
    }

    private class SavedState : BaseSavedState {
        /**
         * Set by onSaveInstanceState or by the parcel constructor; writeToParcel fails if it was
         * never set.
         */
        lateinit var data: MotionData

        constructor(parcelable: Parcelable?) : super(parcelable)

        constructor(parcel: Parcel) : super(parcel) {
            // The !! makes a parcel without motion data throw instead of restoring.
            data = parcel.readParcelable(MotionData::class.java.classLoader)!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeParcelable(data, flags)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)

            override fun createFromParcel(parcel: Parcel) = SavedState(parcel)
        }
    }

    private enum class LayoutState {
        Default,
        Fullscreen,
        Preview,
        Expanded
    }
}
