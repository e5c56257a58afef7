package app.busline3

import app.repository.BusLineRepository
import io.reactivex.Single

class BusLineService(private val busLineRepository: BusLineRepository) {

    /**
     * Passes the id straight to the repository with no checks here.
     */
    fun getBusLine(id: String): Single<*> {
        return busLineRepository.getBusLine(id)
    }
}
