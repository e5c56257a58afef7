/*
 * Keeps a MotionLayout's current transition and progress across instance-state saves.
 * onSaveInstanceState wraps the parent's state together with the start and end state ids and the
 * target position. onRestoreInstanceState unwraps it and restores the parent state. It then sets
 * the transition before the progress, so the progress applies to that transition.
 */
package uk.gov.valbelix.tflgo.view.ui.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout

open class SavingMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of any other Parcelable type is ignored, and nothing is restored.
        val savedState = state as? SavedState
        if (savedState != null) {
            super.onRestoreInstanceState(savedState.superState)
            setTransition(savedState.startState2, savedState.endState2)
            setProgress(savedState.targetPosition2)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(
            super.onSaveInstanceState(),
            startState,
            endState,
            targetPosition
        )
    }

    private class SavedState(
        val superState: Parcelable?,
        val startState2: Int,
        val endState2: Int,
        val targetPosition2: Float
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * Fields are written in this order, and createFromParcel reads them back in the same
         * order. Changing one without the other corrupts the restored state.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeParcelable(superState, flags)
                writeInt(startState2)
                writeInt(endState2)
                writeFloat(targetPosition2)
            }
        }

        private class SavedStateCreator : Parcelable.Creator<SavedState> {

            override fun createFromParcel(parcel: Parcel): SavedState {
                return with(parcel) {
                    SavedState(
                            readParcelable(SavedState::class.java.classLoader),
                            readInt(),
                            readInt(),
                            readFloat()
                    )
                }
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object Creator {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }
}
