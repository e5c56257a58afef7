/*
 * Passes bus line lookups by ID straight to the repository, returning its Single unchanged.
 */
package app.busline

import app.repository.BusLineRepository
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.busline.BusLine

class BusLineService(private val busLineRepository: BusLineRepository) {

    fun getBusLine(id: String): Single<BusLine> {
        return busLineRepository.getBusLine(id)
    }
}
