package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay

/**
 * How busy a station is, now and through the day. app.quadatia.QuadaTiaRepositoryImpl is the
 * implementation.
 */
interface StationCrowdingRepository {
    fun getLiveCrowding(naptanCode: String): Single<LiveQuadaTia>

    fun getDailyCrowding(naptanCode: String): Single<List<QuadaTiaDay>>

    fun getQuadaTia(naptanCode: String): Single<QuadaTia>
}
