/*
 * Holds one journey instruction step, with its wording, turn, street, distances, times,
 * coordinates and track type, and lets it travel inside a `Parcel`. `writeToParcel` and
 * `CREATOR.createFromParcel` form a pair that must keep the same field order. Each nullable number
 * or enum goes out behind an int flag, 0 for null and 1 for present, and the reader checks that
 * flag before it reads a value. `coordinate` builds a fresh `Location` each time it is read.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

data class UiJourneyInstructionStepItem(
    val description: String?,
    val turnDirection: String?,
    val streetName: String?,
    val distance: Int?,
    val cumulativeDistance: Int?,
    val cumulativeTravelTime: Int?,
    val latitude: Double?,
    val longitude: Double?,
    val descriptionHeading: String?,
    val trackType: UiTrackType?,
    val travelTime: Int?
) : Parcelable {

    val coordinate: Location?
        get() {
            // These locals are needed inside `apply`, where a bare `latitude` or `longitude` would
            // resolve to the `Location`'s own property rather than this step's value.
            val latitude = latitude
            val longitude = longitude
            // A point is only produced when both halves are present, so a step with only one
            // coordinate gives null.
            return if (latitude != null && longitude != null) {
                Location("").apply {
                    this.latitude = latitude
                    this.longitude = longitude
                }
            } else {
                null
            }
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiJourneyInstructionStepItem> {
            // Reads follow the write order exactly, with each flag read before its value: a null
            // `distance` was written as a single 0, so the value read is skipped and the next
            // `readInt` starts on `cumulativeDistance`'s flag.
            override fun createFromParcel(source: Parcel) = UiJourneyInstructionStepItem(
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readDouble(),
                if (source.readInt() == 0) null else source.readDouble(),
                source.readString(),
                if (source.readInt() == 0) null else UiTrackType.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<UiJourneyInstructionStepItem>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Any field added, removed or reordered here must change the same way in `createFromParcel`,
     * or every later value is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(turnDirection)
        writeString(streetName)
        if (distance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(distance)
        }
        if (cumulativeDistance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(cumulativeDistance)
        }
        if (cumulativeTravelTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(cumulativeTravelTime)
        }
        if (latitude == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(latitude)
        }
        if (longitude == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(longitude)
        }
        writeString(descriptionHeading)
        if (trackType == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(trackType.name)
        }
        if (travelTime == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(travelTime)
        }
        Unit
    }
}
