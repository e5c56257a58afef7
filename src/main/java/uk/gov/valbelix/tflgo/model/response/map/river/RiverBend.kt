/*
 * Writes one river bend into a Parcel as five values and rebuilds it through CREATOR, which
 * RawRiver also calls for each bend in its list.
 */
package uk.gov.valbelix.tflgo.model.response.map.river

import android.os.Parcel
import android.os.Parcelable

data class RiverBend(
    var id: Int = 0,
    var name: String? = null,
    var radius: Double = 0.0,
    var stopPointId: String? = null,
    var stationId: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order defines the format: int, string, double, string, int. createFromParcel must
     * read the same sequence, so any change on one side must be made on both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeDouble(radius)
        out.writeString(stopPointId)
        out.writeInt(stationId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RiverBend> = object : Parcelable.Creator<RiverBend> {
            // Kotlin evaluates these arguments left to right, so each read takes the next value in
            // the order it was written.
            override fun createFromParcel(`in`: Parcel): RiverBend = RiverBend(
                `in`.readInt(),
                `in`.readString(),
                `in`.readDouble(),
                `in`.readString(),
                `in`.readInt(),
            )

            override fun newArray(size: Int): Array<RiverBend?> = arrayOfNulls(size)
        }
    }
}
