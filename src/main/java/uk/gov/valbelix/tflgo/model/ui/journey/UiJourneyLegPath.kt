/*
 * Keeps a leg's path as its raw coordinate string and parses it into a list of `Location` points
 * on each read of `coordinatePath`. The parcel form is that single string, written by
 * `writeToParcel` and read back by `CREATOR`.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

import android.location.Location
import android.os.Parcel
import android.os.Parcelable

data class UiJourneyLegPath(
    val lineString: String?
) : Parcelable {

    // lineString has the form "[[lat,lon],[lat,lon],...]"
    val coordinatePath: List<Location>
        get() = lineString
            ?.removeSurrounding("[[", "]]")
            ?.split("],[")
            ?.mapNotNull {
                // For "[[51.5,-0.1],[51.6,-0.2]]", trimming and splitting gives "51.5,-0.1" and
                // "51.6,-0.2", and each of these becomes one point.
                val latLon = it.split(",")
                val latitude = latLon[0].toDoubleOrNull()
                val longitude = latLon.getOrNull(1)?.toDoubleOrNull()
                // Pairs that fail to parse, or that have no second number, are dropped so that the
                // rest of the path survives. A null `lineString` yields an empty list.
                if (latitude == null || longitude == null) return@mapNotNull null
                Location("").apply {
                    this.latitude = latitude
                    this.longitude = longitude
                }
            } ?: emptyList()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiJourneyLegPath> {
            override fun createFromParcel(source: Parcel) = UiJourneyLegPath(
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<UiJourneyLegPath>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(lineString)
    }
}
