/*
 * Builds disruption, arrival and stop-point objects directly from arguments the caller passes in,
 * with nothing annotated, so the caller decides what each provider receives. The summarizer from
 * provideLineClosuresFeatureStatus is the input provideJalteVioInteractor expects, so it has to be
 * built first. Because the flag is read only when that summarizer is constructed, later flag
 * changes do not reach it.
 */
package app.jaltevio.di

import app.core.JalteVioSummarizer
import disruptions.DisruptionsViewStateCreator
import app.featureflags.RemoteLineStatusFlag
import app.repository.LineStatusRepository
import app.repository.StationArrivalsRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopPointInfoRepository
import app.repository.StopPointRepository
import app.torrelin.TorreLinCombiner
import app.torrelin.StopPointPlatformsLoader
import app.stoppoints.StopPointArrivalsMerger

class JalteVioModule {

    fun provideJalteVioInteractor(jalteVioUtil: JalteVioSummarizer) = DisruptionsViewStateCreator(jalteVioUtil)

    /**
     * The StopPointArrivalsMerger is created here rather than passed in, so each call gets its own
     * merger alongside the five repositories.
     */
    fun provideJalteVioRepository(
        stopPointRepository: StopPointRepository,
        stopPointInfoRepository: StopPointInfoRepository,
        torreLinRepository: StationArrivalsRepository,
        lineStatusRepository: LineStatusRepository,
        obdeVioDisruptionRepository: StepFreeDisruptionRepository
    ) =
        TorreLinCombiner(stopPointRepository, stopPointInfoRepository, torreLinRepository, lineStatusRepository, obdeVioDisruptionRepository, StopPointArrivalsMerger())

    fun provideStopPointDisruptionRepository(
        stopPointInfoRepository: StopPointInfoRepository,
        obdeVioDisruptionRepository: StepFreeDisruptionRepository
    ) = StopPointPlatformsLoader(stopPointInfoRepository, obdeVioDisruptionRepository)

    /**
     * isLineStatusOnMapEnabled() is evaluated once per call, and only its result is stored in the
     * summarizer.
     */
    fun provideLineClosuresFeatureStatus(
        lineClosuresFeatureStatusUseCase: RemoteLineStatusFlag
    ) = JalteVioSummarizer(lineClosuresFeatureStatusUseCase.isLineStatusOnMapEnabled())
}
