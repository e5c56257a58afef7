/*
 * Carries an optional origin and destination Place through an Android Parcel by hand. Each place
 * is written as a 1 or 0 presence flag followed by its title and subtitle, and the Parcel
 * constructor reads them back in exactly that order, so writeToParcel and the constructor must
 * change together.
 */
package app.transit

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that wraps the names of places, either as the origin
 * or destination.
 */
data class PlaceNames(
    val origin: Place?,
    val destination: Place?
) : Parcelable {

    /**
     * A data class representing a place.
     */
    data class Place(
        val title: String,
        val subtitle: String
    ) : Parcelable {
        /**
         * Reads title then subtitle, the order writeToParcel writes them; a null string here
         * throws through the !! operator.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(subtitle)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Place> {
            override fun createFromParcel(parcel: Parcel): Place = Place(parcel)
            override fun newArray(size: Int): Array<Place?> = arrayOfNulls(size)
        }
    }

    /**
     * Each readInt flag says whether a Place follows; an absent origin with a present destination
     * reads 0, then 1, title, subtitle.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Place(parcel) else null,
        if (parcel.readInt() != 0) Place(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The elvis branch runs only when origin is null, since the let block returns Unit rather
        // than null.
        origin?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        destination?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlaceNames> {
        override fun createFromParcel(parcel: Parcel): PlaceNames = PlaceNames(parcel)
        override fun newArray(size: Int): Array<PlaceNames?> = arrayOfNulls(size)
    }
}
