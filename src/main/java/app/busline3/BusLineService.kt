package app.busline3

import app.repository.BusLineRepository
import m4.n_2

class BusLineService(private val busLineRepository: BusLineRepository) {

    /**
     * Passes the id straight to the repository with no checks here.
     */
    fun getBusLine(id: String): n_2<*> {
        return busLineRepository.getBusLine(id)
    }
}
