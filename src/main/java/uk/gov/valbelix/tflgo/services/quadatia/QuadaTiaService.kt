/*
 * Fetches crowding data from QuadaTiaApi and converts each response through QuadaTiaDataMapper
 * inside the Single, so a mapping failure arrives as the Single's error.
 */
package uk.gov.valbelix.tflgo.services.quadatia

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay

class QuadaTiaService(
    private val quadaTiaApi: QuadaTiaApi,
    private val quadaTiaDataMapper: QuadaTiaDataMapper
) {
    fun getLiveQuadaTia(naptanCode: String): Single<LiveQuadaTia> =
        quadaTiaApi.getLiveQuadaTia(naptanCode).map { quadaTiaDataMapper.mapLiveQuadaTia(it) }

    fun getDailyQuadaTia(naptanCode: String): Single<List<QuadaTiaDay>> =
        quadaTiaApi.getDailyQuadaTia(naptanCode).map { quadaTiaDataMapper.mapQuadaTiaDays(it) }

    /**
     * The naptan code goes to both the request and the mapper, which picks the matching station
     * entry.
     */
    fun getQuadaTia(naptanCode: String): Single<QuadaTia> =
        quadaTiaApi.getQuadaTia(naptanCode).map { quadaTiaDataMapper.mapQuadaTia(naptanCode, it) }
}
