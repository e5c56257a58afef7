/*
 * Loads a stop point and marks its platforms with platform disruptions by zipping the two
 * repository Singles.
 */
package app.torrelin

import app.repository.StepFreeDisruptionRepository
import app.repository.StopPointInfoRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import uk.gov.valbelix.tflgo.entities.StopPoint

class StopPointPlatformsLoader(
	private val stopPointInfoRepository: StopPointInfoRepository,
	private val obdeVioDisruptionRepository: StepFreeDisruptionRepository) {

	fun loadStopPoint(naptanId: String): Single<StopPoint> {
		val stopPoint = stopPointInfoRepository.getStopPointInfo(naptanId)
		val disruptedPlatforms = obdeVioDisruptionRepository.getObdeVioDisruptions()
			.onErrorReturnItem(emptyList())

		return Single.zip(
			stopPoint,
			disruptedPlatforms,
			BiFunction(PlatformDisruptionMarker::markDisruptedPlatforms))
	}
}
