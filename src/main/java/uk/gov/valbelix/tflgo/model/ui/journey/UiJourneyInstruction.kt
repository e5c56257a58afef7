/*
 * Parcels a journey instruction made of optional summary and detailed text and an optional list of
 * steps. Writing and reading share one order: the two strings, a presence flag, then a count and
 * each step, written by the step's own writeToParcel and read back through its CREATOR.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

import android.os.Parcel
import android.os.Parcelable

data class UiJourneyInstruction(
    val summary: String?,
    val detailed: String?,
    val steps: List<UiJourneyInstructionStepItem>?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(summary)
            writeString(detailed)
            // The flag keeps a null list apart from an empty one: null writes only 0, while an
            // empty list writes 1 and then a count of 0.
            if (steps == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(steps.size)
                steps.forEach { it.writeToParcel(out, flags) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiJourneyInstruction> {
            override fun createFromParcel(parcel: Parcel): UiJourneyInstruction {
                return UiJourneyInstruction(
                    summary = parcel.readString(),
                    detailed = parcel.readString(),
                    steps = if (parcel.readInt() == 0) null else {
                        val count = parcel.readInt()
                        (0 until count).mapTo(ArrayList(count)) {
                            UiJourneyInstructionStepItem.CREATOR.createFromParcel(parcel)
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<UiJourneyInstruction?> = arrayOfNulls(size)
        }
    }
}
