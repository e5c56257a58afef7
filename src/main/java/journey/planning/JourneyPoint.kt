/*
 * Serializable endpoint of a journey, whose label and sameness depend on its type.
 */
package journey.planning

import java.io.Serializable

data class JourneyPoint(
    val type: PointType,
    val id: String,
    val name: String,
    val subtitle: String
) : Serializable {
    val displayName: String
        get() =
            when (type) {
                PointType.StopPoint, PointType.RailStopPoint -> name
                PointType.UserLocation -> "your location"
                PointType.Place -> name
            }

    /**
     * Two user locations always count as the same place whatever their ids; any other pair is
     * compared by id alone.
     */
    fun isSamePlace(otherPoint: JourneyPoint) =
        if (type == PointType.UserLocation && otherPoint.type == PointType.UserLocation)
            true else (id == otherPoint.id)
}
