package app.linestatus3

import app.repository.BusStatusRepository

class BusStatusUseCase(private val busStatusRepository: BusStatusRepository) {
    /**
     * Returns the repository's bus status unchanged.
     */
    fun getBusStatus() = busStatusRepository.getBusStatus()
}
