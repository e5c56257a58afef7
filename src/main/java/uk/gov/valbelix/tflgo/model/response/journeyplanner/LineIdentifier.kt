/*
 * Holds the identifying fields of a transport line and carries them through an Android Parcel by
 * hand: writeToParcel writes all seven nullable strings in constructor order, and CREATOR reads
 * them back into the constructor in that same order.
 */
package uk.gov.valbelix.tflgo.model.response.journeyplanner

import android.os.Parcel
import android.os.Parcelable

data class LineIdentifier(
    var fullName: String? = null,
    var id: String?,
    var name: String?,
    var routeType: String? = null,
    var status: String? = null,
    var type: String? = null,
    var uri: String? = null
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(routeType)
        parcel.writeString(status)
        parcel.writeString(type)
        parcel.writeString(uri)
    }
    companion object CREATOR : Parcelable.Creator<LineIdentifier> {
        override fun createFromParcel(parcel: Parcel): LineIdentifier {
            // Each readString fills the next constructor parameter by position, so this order must
            // match writeToParcel exactly; reordering either side silently swaps fields rather
            // than failing.
            return LineIdentifier(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LineIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
