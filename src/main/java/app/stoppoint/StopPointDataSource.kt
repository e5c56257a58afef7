package app.stoppoint

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.StopPoint

/**
 * Reads the stop points from the bundled map data. StopPointLoader is the implementation.
 */
interface StopPointDataSource {
    fun getStopPoints(): Single<List<StopPoint>>
}
