/*
 * Builds a StopDisruptionsCombiner from three caller-supplied repositories; the parameter named
 * jalteVioRepository is typed StopDisruptionRepository, and every call returns a new combiner.
 */
package app.jaltevio.di

import app.repository.LineStatusRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopDisruptionRepository
import app.torrelin.StopDisruptionsCombiner

class LineDisruptionModule {
    fun provideLineDisruptionRepository(
        jalteVioRepository: StopDisruptionRepository,
        obdeVioDisruptionRepository: StepFreeDisruptionRepository,
        lineStatusRepository: LineStatusRepository
    ) = StopDisruptionsCombiner(jalteVioRepository, obdeVioDisruptionRepository, lineStatusRepository)
}
