package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.StopPoint

/**
 * The stop points of the bundled map data. app.stoppoint.StopPointRepositoryImpl is the
 * implementation.
 */
interface StopPointRepository {
    fun searchStopPoints(query: String): Single<List<StopPoint>>

    fun getStopPoint(naptanId: String): Single<StopPoint?>

    fun isStopPointAvailable(icsCode: String): Single<Boolean>

    fun getAllStopPoints(): Single<List<StopPoint>>
}
