/*
 * Carries a journey fare's optional total cost and its charge level through an Android Parcel,
 * using a leading flag to record whether the cost is present.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

import android.os.Parcel
import android.os.Parcelable

data class UiJourneyFare(val totalCost: Int?, var chargeLevel: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, i: Int) {
        with(parcel) {
            // A flag of 0 marks a missing cost, while 1 is followed by the value, so a cost of 0
            // still comes back as 0 and not null.
            if (totalCost == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(totalCost)
            }
            writeString(chargeLevel)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiJourneyFare> {
            override fun createFromParcel(parcel: Parcel): UiJourneyFare {
                return UiJourneyFare(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    chargeLevel = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UiJourneyFare?> = arrayOfNulls(size)
        }
    }
}
