/*
 * Builds a new BusLineService around the repository it is handed, on every call.
 */
package app.busline

import app.repository.BusLineRepository

class BusLineProvider {
    fun createBusLine(busLineRepository: BusLineRepository): BusLineService {
        return BusLineService(busLineRepository)
    }

}
