/*
 * Describes a map polyline and derives its stroke from the segment, so only cable car lines are
 * dashed.
 */
package app.transit

import com.google.android.gms.maps.model.LatLng

/**
 * A class representing a polyline on a map.
 */
data class StreetMapPolyline(
    val id: String,
    val coordinates: List<LatLng>,
    val innerColor: Int,
    val outerColor: Int,
    val segment: TrackCategory
) {
    val width: Float = 8f

    /**
     * Null means a solid line.
     */
    val dashLength: Float?
        get() = when (segment) {
            TrackCategory.CABLE_CAR -> 1.6f
            else -> null
        }

    /**
     * Cable car lines draw 4.6 wide, others 6.
     */
    val lineWidth: Float
        get() = when (segment) {
            TrackCategory.CABLE_CAR -> 4.6f
            else -> 6f
        }
}
