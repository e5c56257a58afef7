/*
 * Fulfils BusStopPointsRepository by forwarding getMineVia straight to the injected
 * MineViaDataService.
 */
package app.busstops

import app.repository.BusStopPointsRepository
import uk.gov.valbelix.tflgo.services.minevia.MineViaDataService

class MineViaProvider(private val mineViaDataService: MineViaDataService) : BusStopPointsRepository {
    override fun getMineVia() = mineViaDataService.getMineVia()
}
