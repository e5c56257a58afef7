/*
 * Carries a named river and its ordered bends across Android Parcels. writeToParcel writes name,
 * apiId, the bend count, and then each bend's own fields. CREATOR reads these back in the same
 * order, using the count to know how many RiverBend records to rebuild.
 */
package uk.gov.valbelix.tflgo.model.response.map.river

import android.os.Parcel
import android.os.Parcelable

data class RawRiver(
    var name: String? = null,
    var apiId: String? = null,
    var bends: List<RiverBend> = listOf()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(apiId)
        // The count has to come before the bends so the reader knows how many to read back. An
        // empty list writes only 0, which restores an empty list.
        out.writeInt(bends.size)
        bends.forEach {
            it.writeToParcel(
                out,
                flags
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RawRiver> = object : Parcelable.Creator<RawRiver> {
            override fun createFromParcel(`in`: Parcel): RawRiver {
                val name = `in`.readString()
                val apiId = `in`.readString()
                val size = `in`.readInt()
                return RawRiver(
                    name,
                    apiId,
                    ArrayList<RiverBend>(size).apply {
                        // Each RiverBend read takes exactly its five fields, so the bends are
                        // restored one after another in their written order.
                        repeat(size) {
                            add(
                                RiverBend.CREATOR.createFromParcel(
                                    `in`
                                )
                            )
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<RawRiver?> = arrayOfNulls(size)
        }
    }
}
