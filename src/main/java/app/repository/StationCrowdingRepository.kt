package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.stops.QuadaTia

/**
 * How busy a station is, now and through the day. app.quadatia.QuadaTiaRepositoryImpl is the
 * implementation.
 */
interface StationCrowdingRepository {
    fun getLiveCrowding(naptanCode: String): Single<QuadaTia>

    fun getDailyCrowding(naptanCode: String): Single<QuadaTia>

    fun getQuadaTia(naptanCode: String): Single<QuadaTia>
}
