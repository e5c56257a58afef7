/*
 * Converts a RawCoordinatePoint into a CoordinatePoint by passing x, y, lat and lon in that order;
 * StopPointCoordinateLoader applies it to each parsed entry.
 */
package coordinates

import uk.gov.valbelix.tflgo.entities.CoordinatePoint
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawCoordinatePoint

class CoordinatePointMapper {

    fun toCoordinatePoint(rawCoordinatePoint: RawCoordinatePoint): CoordinatePoint {
        return CoordinatePoint(
            rawCoordinatePoint.x,
            rawCoordinatePoint.y,
            rawCoordinatePoint.lat,
            rawCoordinatePoint.lon
        )
    }
}
