/*
 * Wraps a ViewSliceMarker so it can be used as a map cluster item and passed through a Parcel.
 * Position and z-index are read from the marker, and parcelling writes and reads back only the
 * marker itself.
 */
package app.ui.nearby

import android.os.Parcel
import android.os.Parcelable
import app.busstop.map.BusStopMapPresenter.ViewSliceMarker
import app.marker.MapMarker
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class MapStopItem(private val viewSliceMarker: ViewSliceMarker) : ClusterItem, Parcelable {
    val sliceMarker get() = viewSliceMarker

    override fun getPosition(): LatLng = viewSliceMarker.position

    /**
     * Title and snippet are null, so the item supplies no info-window text.
     */
    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null

    /**
     * Markers of type MapMarker get z-index 1, so they draw above all others at 0.
     */
    override fun getZIndex(): Float? = if (viewSliceMarker.getMarkerType() is MapMarker) 1f else 0f

    override fun describeContents() = 0

    /**
     * createFromParcel reads this back through ViewSliceMarker.CREATOR, so both sides depend on
     * that class's field order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        viewSliceMarker.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        @Suppress("HasPlatformType")
        val CREATOR = MapStopItemCreator()
    }

    class MapStopItemCreator : Parcelable.Creator<MapStopItem> {
        override fun createFromParcel(parcel: Parcel): MapStopItem {
            return MapStopItem(ViewSliceMarker.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<MapStopItem?> {
            return arrayOfNulls(size)
        }

    }
}
