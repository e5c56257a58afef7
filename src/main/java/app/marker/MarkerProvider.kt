package app.marker

import android.content.Context
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The entry point for creating MarkerOptions to be used with GoogleMap.
 *
 * Implement this interface to provide a class that can construct [MarkerOptions].
 *
 */
interface MarkerProvider : Parcelable {
    /** Convert this [MarkerProvider] into [MarkerOptions]. */
    fun createMarkerOptions(context: Context, position: LatLng): MarkerOptions {
        // The style is read once into a local because implementations may compute it in a getter,
        // as MapMarker does. Reading it twice could build two different styles.
        val markerStyle = style
        return MarkerOptions()
            .position(position)
            .icon(markerStyle.image.toBitmapDescriptor(context))
            .anchor(markerStyle.anchor.x, markerStyle.anchor.y)
    }

    /** [MarkerStyle] to be used for this object. */
    val style: MarkerStyle
}
