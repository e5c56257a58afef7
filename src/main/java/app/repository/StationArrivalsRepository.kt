package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.CachedObject
import uk.gov.valbelix.tflgo.entities.LineArrivals
import uk.gov.valbelix.tflgo.entities.StopPointLine

/**
 * Live arrivals at a station, with the time they were fetched. app.cache.ArrivalsRepository is the
 * implementation.
 */
interface StationArrivalsRepository {
    /**
     * Arrivals by line.
     */
    fun getArrivals(naptanId: String): Single<CachedObject<List<LineArrivals>>>

    /**
     * The station's lines with their platforms and arrivals.
     */
    fun getTorreLin(naptanId: String): Single<CachedObject<List<StopPointLine>>>
}
