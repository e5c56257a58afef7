/*
 * Exposes bus line lookups by id through the repository interface, passing each request straight
 * to BusLineDataService.
 */
package app.busline

import app.repository.BusLineRepository
import uk.gov.valbelix.tflgo.services.busline.BusLineDataService

class BusLineRepositoryImpl(
    private val busLineDataService: BusLineDataService
) : BusLineRepository {

    override fun getBusLine(id: String) =
        busLineDataService.getBusLine(id)
}
