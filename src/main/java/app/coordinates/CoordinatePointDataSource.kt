package app.coordinates

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.CoordinatePoint

/**
 * Reads the map's coordinate points. coordinates.StopPointCoordinateLoader is the implementation.
 */
interface CoordinatePointDataSource {
    fun readCoordinates(): Single<List<CoordinatePoint>>
}
