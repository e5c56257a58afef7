/*
 * Carries an announcement's image resource ids, title and description lists, pager entry count,
 * privacy notice flag and two button labels with their action strings, so it can pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. CREATOR rebuilds instances through that constructor.
 */
package uk.gov.valbelix.tflgo.model

import android.os.Parcel
import android.os.Parcelable

data class AnnouncementProperties(
        val imageResources: List<Int>,
        val titleStrings: List<String>,
        val descStrings: List<String>,
        val showPagerEntries: Int = 1,
        val showPrivacyNotice: Boolean,
        val cta1ButtonString: String,
        val cta1ButtonAction: String,
        val cta2ButtonString: String,
        val cta2ButtonAction: String
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them. Null arrays, lists or strings
     * become empty. The flag arrives as an int, and only 1 counts as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.createIntArray()?.toList() ?: listOf(),
            parcel.createStringArrayList() ?: listOf(),
            parcel.createStringArrayList() ?: listOf(),
            parcel.readInt(),
            parcel.readInt() == 1,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(imageResources.toIntArray())
        parcel.writeStringList(titleStrings)
        parcel.writeStringList(descStrings)
        parcel.writeInt(showPagerEntries)
        // Written as 1 or 0 because the constructor compares the read int with 1.
        parcel.writeInt(if (showPrivacyNotice) 1 else 0)
        parcel.writeString(cta1ButtonString)
        parcel.writeString(cta1ButtonAction)
        parcel.writeString(cta2ButtonString)
        parcel.writeString(cta2ButtonAction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnnouncementProperties> {
        override fun createFromParcel(parcel: Parcel): AnnouncementProperties {
            return AnnouncementProperties(parcel)
        }

        override fun newArray(size: Int): Array<AnnouncementProperties?> {
            return arrayOfNulls(size)
        }
    }
}
