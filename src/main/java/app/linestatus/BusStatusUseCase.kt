/*
 * Passes bus status requests straight through to the bus repository.
 */
package app.linestatus

import app.repository.BusStatusRepository

class BusStatusUseCase(private val busStatusRepository: BusStatusRepository) {
    fun getBusStatus() = busStatusRepository.getBusStatus()
}
