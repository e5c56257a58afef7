package disruptions

import android.os.Parcel
import android.os.Parcelable
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * One disrupted line or route of a journey, as a row of the disruptions list
 * (app.journey.legs.ServiceListAdapter). color is a colour resource; bus rows use their own
 * background instead.
 */
data class RouteDiagramDisruptionItem(
    val mode: TransportMode,
    val isOverground: Boolean,
    val lineName: String,
    val title: String,
    val color: Int = R.color.defaultRouteColor,
    val statusDescription: String = ""
) : Parcelable {

    val name: String
        get() = lineName

    val colorRes: Int
        get() = color

    // Overground lines carry the indicator icon after their name
    val showIcon: Boolean
        get() = isOverground

    val detail: String
        get() = title

    val subtitle: String
        get() = statusDescription

    // The same disruption of the same line is listed once
    val key: Any
        get() = Pair(lineName, title)

    fun disruptionKey(): Any = key

    override fun describeContents() = 0

    /**
     * Field order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(mode.name)
            writeInt(if (isOverground) 1 else 0)
            writeString(lineName)
            writeString(title)
            writeInt(color)
            writeString(statusDescription)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RouteDiagramDisruptionItem> {
            override fun createFromParcel(parcel: Parcel): RouteDiagramDisruptionItem {
                return RouteDiagramDisruptionItem(
                    TransportMode.valueOf(parcel.readString()!!),
                    parcel.readInt() == 1,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<RouteDiagramDisruptionItem?> = arrayOfNulls(size)
        }
    }
}
