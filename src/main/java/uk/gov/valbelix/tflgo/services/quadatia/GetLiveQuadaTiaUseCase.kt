/*
 * Passes a naptan code straight to the crowding repository and returns its live crowding Single
 * unchanged.
 */
package uk.gov.valbelix.tflgo.services.quadatia

import app.repository.StationCrowdingRepository
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia

/**
 * How busy a station is now.
 */
class GetLiveQuadaTiaUseCase(
    private val stationCrowdingRepository: StationCrowdingRepository
) {
    /**
     * No mapping or threading is added here.
     */
    fun getQuadaTia(naptanCode: String): Single<LiveQuadaTia> =
        stationCrowdingRepository.getLiveCrowding(naptanCode)
}
