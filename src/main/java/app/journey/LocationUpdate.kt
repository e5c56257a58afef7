/*
 * Holds a location status with an optional fix and parcels them as the status enum name followed
 * by the Location. The parcel constructor must read them back in that same order.
 */
package app.journey

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import location.LocationStatus

data class LocationUpdate(
    val status: LocationStatus,
    val location: Location? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        LocationStatus.valueOf(parcel.readString()!!),
        parcel.readParcelable<Location>(LocationUpdate::class.java.classLoader)
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status.name)
        out.writeParcelable(location, flags)
    }

    override fun describeContents() = 0

    /**
     * This is true when other is null or its status differs; the location is not compared.
     */
    fun isStatusChanged(other: LocationUpdate?) = status != other?.status

    companion object CREATOR : Parcelable.Creator<LocationUpdate> {
        override fun createFromParcel(parcel: Parcel) = LocationUpdate(parcel)
        override fun newArray(size: Int): Array<LocationUpdate?> = arrayOfNulls(size)
    }
}
