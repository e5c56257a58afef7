package app.torrelin

import app.repository.LineStatusRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopDisruptionRepository
import io.reactivex.Single
import io.reactivex.functions.Function3
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform

class StopDisruptionsCombiner(
	private val jalteVioRepository: StopDisruptionRepository,
	private val obdeVioDisruptionRepository: StepFreeDisruptionRepository,
	private val lineStatusRepository: LineStatusRepository
) {
	/**
	 * No fallbacks here, so if any of the three sources fails the whole zip fails. Step-free
	 * outages are used, not step-free disruptions.
	 */
	fun zipAllDisruptions() = Single.zip(currentDisruptions, obdeVioOutages, stopsClosedInBothDirections, Function3(DisruptionsBundleFactory::createBundle))

	/**
	 * Each getter builds a new Single on every access; nothing is cached between calls.
	 */
	val currentDisruptions: Single<List<Stop>>
		get() = jalteVioRepository.getCurrentDisruptions()
	val scheduledDisruptions: Single<List<Stop>>
		get() = jalteVioRepository.getScheduledDisruptions()
	val obdeVioDisruptions: Single<List<DisruptedPlatform>>
		get() = obdeVioDisruptionRepository.getObdeVioDisruptions()

	val plannedDisruptions: Single<List<Stop>>
		get() = jalteVioRepository.getPlannedDisruptions()

	val obdeVioOutages: Single<List<DisruptedPlatform>>
		get() = obdeVioDisruptionRepository.getObdeVioOutages()

	val disruptionsSnapshot: Single<List<DisruptionsSnapshotResult>>
		get() = jalteVioRepository.getDisruptionsSnapshot()

	/**
	 * Only closed or suspended routes count, reduced to segments affected in both directions.
	 */
	val stopsClosedInBothDirections: Single<List<AffectedSegment>>
		get() = lineStatusRepository.getLineStatus()
			.map(ClosedSegmentsMapper::closedSegments)
}
