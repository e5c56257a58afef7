package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.busline.BusLine

/**
 * One bus line with its patterns and stops. app.busline.BusLineRepositoryImpl is the
 * implementation.
 */
interface BusLineRepository {
    fun getBusLine(id: String): Single<BusLine>
}
