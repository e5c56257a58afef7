package app.jaltevio.di

import app.repositories.LineStatusRepository
import app.repositories.StepFreeDisruptionRepository
import app.repositories.StopDisruptionRepository
import app.torrelin.JalteVioCombiner

class LineDisruptionModule {
    /**
     * The repositories are passed straight through; this method creates no state of its own beyond
     * the combiner.
     */
    fun provideLineDisruptionRepository(
        jalteVioRepository: StopDisruptionRepository,
        obdeVioDisruptionRepository: StepFreeDisruptionRepository,
        lineStatusRepository: LineStatusRepository
    ) = JalteVioCombiner(jalteVioRepository, obdeVioDisruptionRepository, lineStatusRepository)
}
