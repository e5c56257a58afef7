package uk.gov.valbelix.tflgo.services.quadatia

import app.repository.StationCrowdingRepository

/**
 * The crowding message of a station.
 */
class GetQuadaTiaUseCase(
    private val stationCrowdingRepository: StationCrowdingRepository
)
