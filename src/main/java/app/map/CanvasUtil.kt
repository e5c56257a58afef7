package app.map

import app.map.render.MapStopPoint
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Geographic helpers for the drawn map.
 */
class CanvasUtil {

    /**
     * The smallest lat/lng box around the stop points drawn on the canvas. At least one stop point
     * must be drawn, or LatLngBounds.Builder.build throws.
     */
    fun boundsOf(stopPoints: List<MapStopPoint>): LatLngBounds {
        val builder = LatLngBounds.builder()
        stopPoints.filter { it.type.drawnOnCanvas() }.forEach {
            builder.include(LatLng(it.rawStopPoint.latitude, it.rawStopPoint.longitude))
        }
        return builder.build()
    }
}
