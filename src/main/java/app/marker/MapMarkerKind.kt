/*
 * Each MapIcon constant holds a drawable resource and turns it into MarkerOptions at a given
 * position. It takes the image and anchor from a MarkerStyle built for that resource. The
 * companion exposes the start and destination icons typed as the interface.
 */
package app.marker

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import uk.gov.valbelix.tflgo.R

/**
 * Markers of the cycling map: the journey's start and destination and the places where the mode
 * changes.
 */
sealed interface MapMarkerKind {

    /** Convert this marker into [MarkerOptions] at [position]. */
    fun toMarkerOptions(context: Context, position: LatLng): MarkerOptions

    enum class MapIcon(private val iconRes: Int) : MapMarkerKind {
        MAP_START(R.drawable.stop_marker),
        MAP_DESTINATION(R.drawable.terminus_marker),
        MAP_SHUTTLE(R.drawable.ic_baseline_airport_shuttle_24),
        MAP_RIVER_SERVICE(R.drawable.ic_river_bus),
        MAP_CABLE_CAR(R.drawable.ic_cable_car);

        override fun toMarkerOptions(context: Context, position: LatLng): MarkerOptions {
            // The image and the anchor both come from the style built for this constant's
            // drawable, so no anchor point is fixed here.
            val markerStyle = MarkerStyle.Builder.fromResource(iconRes).build()
            return MarkerOptions()
                .position(position)
                .icon(markerStyle.image.toBitmapDescriptor(context))
                .anchor(markerStyle.anchor.x, markerStyle.anchor.y)
        }
    }

    companion object {
        val MAP_START: MapMarkerKind = MapIcon.MAP_START
        val MAP_DESTINATION: MapMarkerKind = MapIcon.MAP_DESTINATION
    }
}
