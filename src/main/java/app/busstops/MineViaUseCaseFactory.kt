/*
 * Builds a MineViaUseCase by passing the given BusStopPointsRepository straight through.
 */
package app.busstops

import app.minevia.MineViaUseCase
import app.repository.BusStopPointsRepository

class MineViaUseCaseFactory {
    fun createBusStopUseCase(
        mineViaRepository: BusStopPointsRepository
    ): MineViaUseCase {
        return MineViaUseCase(mineViaRepository)
    }
}
