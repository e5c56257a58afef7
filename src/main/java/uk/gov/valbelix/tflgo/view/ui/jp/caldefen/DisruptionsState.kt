/*
 * Models the disruption screen as either a loading marker or a list of disruption items with an
 * optional last-updated time, and only the list case can be passed through a Parcel. writeToParcel
 * writes the item count, then each item, then the time, and CREATOR reads them back in that same
 * order, so the two must be changed together.
 */
package uk.gov.valbelix.tflgo.view.ui.jp.caldefen

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import disruptions.RouteDiagramDisruptionItem

sealed class DisruptionsState {
    object Loading : DisruptionsState()
    data class Data(
        val disruptions: List<RouteDiagramDisruptionItem>,
        val lastUpdated: Date?
    ) : DisruptionsState(), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val disruptionSize = disruptions.size
            parcel.writeInt(disruptionSize)
            disruptions.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeSerializable(lastUpdated)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    // The count written first sets the list capacity and the loop length, and any
                    // change in field order on either side would misalign every read after it.
                    val size = parcel.readInt()
                    val data = ArrayList<RouteDiagramDisruptionItem>(size)
                    repeat(size) {
                        data.add(RouteDiagramDisruptionItem.CREATOR.createFromParcel(parcel))
                    }
                    val date = parcel.readSerializable() as Date?
                    return Data(data, date)
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
