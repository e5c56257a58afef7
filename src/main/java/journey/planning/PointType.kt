/*
 * Kinds of journey endpoint; fromSearchItemType maps search result types onto them and throws
 * IllegalStateException for a line, which cannot be an endpoint.
 */
package journey.planning

import uk.gov.valbelix.tflgo.search.SearchItemType

enum class PointType {
    UserLocation, StopPoint, RailStopPoint, Place;

    companion object {
        fun fromSearchItemType(type: SearchItemType) =
            when (type) {
                SearchItemType.STOP_POINT -> StopPoint
                SearchItemType.RAIL_STOP_POINT -> RailStopPoint
                SearchItemType.PLACE -> Place
                SearchItemType.LINE -> throw IllegalStateException("Unsupported directions to line")
                SearchItemType.LOCATION -> UserLocation
            }
    }
}
