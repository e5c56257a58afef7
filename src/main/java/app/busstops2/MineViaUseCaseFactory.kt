package app.busstops2

import app.minevia.MineViaUseCase
import app.minevia.data.MineViaRepository

class MineViaUseCaseFactory {
    /**
     * Builds a new use case on every call; nothing is cached.
     */
    fun createBusStopUseCase(
        mineViaRepository: MineViaRepository
    ): MineViaUseCase {
        return MineViaUseCase(mineViaRepository)
    }
}
