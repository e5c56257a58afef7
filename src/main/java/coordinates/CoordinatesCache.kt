/*
 * Holds coordinate points from a CoordinatePointDataSource in memory. initialize fills coordinates
 * when its Completable is subscribed, and getCoordinatePoints returns that list once it is loaded.
 * Before that, it reads the source again on every call and does not store the result.
 */
package coordinates

import app.coordinates.CoordinatePointDataSource
import app.repository.CoordinatePointRepository
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import uk.gov.valbelix.tflgo.entities.CoordinatePoint

class CoordinatesCache(
    private val dataSource: CoordinatePointDataSource
) : CoordinatePointRepository {

    lateinit var coordinates: List<CoordinatePoint>

    override fun initialize(): Completable {
        return Completable.create { emitter ->
            loadCoordinatesInto(emitter)
        }
    }

    override fun getCoordinatePoints(): List<CoordinatePoint> {
        return if (this::coordinates.isInitialized) coordinates else fetchCoordinates()
    }

    /**
     * blockingGet makes the caller's thread wait until the source's Single delivers.
     */
    private fun fetchCoordinates(): List<CoordinatePoint> = dataSource.readCoordinates().blockingGet()

    private fun loadCoordinatesInto(emitter: CompletableEmitter) {
        coordinates = fetchCoordinates()
        emitter.onComplete()
    }
}
