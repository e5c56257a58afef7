package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line

/**
 * Status of every bus line. app.linestatus.cache.BusStatusCache is the implementation.
 */
interface BusStatusRepository {
    fun getBusStatus(): Single<List<Line>>

    /**
     * The name app.arrivals.CaldeFenSource reads the same list by.
     */
    fun getBusStatuses(): Single<List<Line>> = getBusStatus()
}
