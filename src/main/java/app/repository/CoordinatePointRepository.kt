package app.repository

import io.reactivex.Completable
import uk.gov.valbelix.tflgo.entities.CoordinatePoint

/**
 * The map's coordinate points (screen x/y against latitude/longitude). coordinates.CoordinatesCache
 * is the implementation.
 */
interface CoordinatePointRepository {
    /**
     * Loads the points once; getCoordinatePoints reads them after that.
     */
    fun initialize(): Completable

    fun getCoordinatePoints(): List<CoordinatePoint>
}
