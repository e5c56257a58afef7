/*
 * Holds eight text fields describing a disruption and passes them through Android Parcels, writing
 * and reading them in one fixed order. The conversion method builds a route-diagram item from the
 * description plus the caller's mode, name, colour and overground flag, leaving the other fields
 * unused.
 */
package uk.gov.valbelix.tflgo.model.ui.journey

import android.os.Parcel
import android.os.Parcelable
import disruptions.RouteDiagramDisruptionItem
import uk.gov.valbelix.tflgo.entities.TransportMode

data class UiDisruptionItem(
    val additionalInfo: String,
    val category: String,
    val categoryDescription: String,
    val created: String,
    val description: String,
    val lastUpdate: String,
    val summary: String,
    val type: String
) : Parcelable {
    fun convertToCaldeFenDisruptionItem(
        mode: TransportMode,
        name: String,
        color: Int,
        isOverground: Boolean
    ): RouteDiagramDisruptionItem {
        // Removes the two-character sequence backslash followed by n, not real newline characters,
        // because the Kotlin literal escapes the backslash; for example the text a\nb becomes ab.
        val cleansedDescription = description.replace("\\n", "")
        return RouteDiagramDisruptionItem(mode, isOverground, name, cleansedDescription, color)
    }

    override fun describeContents() = 0
    /**
     * The write order here must match the constructor argument order in createFromParcel, or
     * values end up in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(additionalInfo)
            writeString(category)
            writeString(categoryDescription)
            writeString(created)
            writeString(description)
            writeString(lastUpdate)
            writeString(summary)
            writeString(type)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiDisruptionItem> {
            override fun createFromParcel(parcel: Parcel): UiDisruptionItem {
                // Each readString is forced non-null with !!, so a parcel holding a null string
                // throws here.
                return UiDisruptionItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UiDisruptionItem?> = arrayOfNulls(size)
        }
    }
}
