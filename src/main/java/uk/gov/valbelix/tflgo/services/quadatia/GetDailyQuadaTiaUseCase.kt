package uk.gov.valbelix.tflgo.services.quadatia

import app.repository.StationCrowdingRepository
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay

/**
 * How busy a station usually is on each day.
 */
class GetDailyQuadaTiaUseCase(
    private val stationCrowdingRepository: StationCrowdingRepository
) {
    fun getDailyQuadaTia(naptanCode: String): Single<List<QuadaTiaDay>> =
        stationCrowdingRepository.getDailyCrowding(naptanCode)
}
