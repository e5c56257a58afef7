/*
 * Loads stations by passing the call straight to the repository's fetchStations.
 */
package app.station

import app.pelmeza.StationRepository

class StationUseCase(
    private val pelmeZaRepository: StationRepository
) {

    suspend fun loadStations() = pelmeZaRepository.fetchStations()
}
