package location

import android.graphics.PointF

/**
 * Where a device location falls on the drawn map: isOnMap is true only when the location is near
 * a stop drawn on the canvas, and then point holds its canvas position (already density scaled).
 */
data class LocationPoint(
    val isOnMap: Boolean,
    val point: PointF?
)
