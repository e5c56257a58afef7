/*
 * Exposes Singles over the stop-disruption, platform-disruption and line-status repositories, with
 * filtered views of stop disruptions. Three of them are zipped into one DisruptionLists through
 * DisruptionsBundleFactory, and line status is reduced to two-way closed segments by
 * ClosedSegmentsMapper. Every property is a getter, so each read builds a new Single from a fresh
 * repository call.
 */
package app.torrelin

import app.repository.LineStatusRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopDisruptionRepository
import io.reactivex.Single
import io.reactivex.functions.Function3
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.DisruptionAppearance
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment
import java.util.Date

class StopDisruptionsCombiner(
	private val jalteVioRepository: StopDisruptionRepository,
	private val obdeVioDisruptionRepository: StepFreeDisruptionRepository,
	private val lineStatusRepository: LineStatusRepository
) {
	/**
	 * Emits only when all three Singles succeed; an error from any one fails the whole bundle,
	 * since none has a fallback here. The platform list comes from obdeVioOutages.
	 */
	fun zipAllDisruptions() = Single.zip(currentDisruptions, obdeVioOutages, stopsClosedInBothDirections, Function3(DisruptionsBundleFactory::createBundle))

	val currentDisruptions: Single<List<JalteVio>>
		get() = jalteVioRepository.getStopDisruptions().map { stops -> stops.filter { it.isCurrentDisruption() } }
	val scheduledDisruptions: Single<List<JalteVio>>
		get() = jalteVioRepository.getStopDisruptions().map { stops -> stops.filter { it.from.after(Date()) } }
	val obdeVioDisruptions: Single<List<DisruptedPlatform>>
		get() = obdeVioDisruptionRepository.getObdeVioDisruptions()

	val plannedDisruptions: Single<List<JalteVio>>
		get() = jalteVioRepository.getStopDisruptions().map { stops -> stops.filter { it.appearance == DisruptionAppearance.PlannedWork } }

	val obdeVioOutages: Single<List<DisruptedPlatform>>
		get() = obdeVioDisruptionRepository.getObdeVioOutages()

	val disruptionsSnapshot: Single<List<JalteVio>>
		get() = jalteVioRepository.getStopDisruptions()

	val stopsClosedInBothDirections: Single<List<AffectedSegment>>
		get() = lineStatusRepository.getLineStatus()
			.map(ClosedSegmentsMapper::closedSegments)
}
