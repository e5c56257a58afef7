/*
 * Sets the disruption of each platform on a stop from a list of disrupted platforms, matching on
 * naptan id and platform number.
 */
package app.torrelin

import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint

internal object PlatformDisruptionMarker {
	/**
	 * Returns the stop it was given; the change is made through platform.disruption on the
	 * platforms that its lines hold.
	 */
	fun markDisruptedPlatforms(stop: StopPoint, disruptedPlatforms: List<DisruptedPlatform>): StopPoint {
		val platforms = mutableListOf<Platform>().apply {
			stop.lines.forEach { addAll(it.platforms) }
		}

		platforms.forEach { platform ->
			val disruption = disruptedPlatforms.firstOrNull { platform.naptanId == it.naptanId && platform.number in it.platformNumbers }
			platform.disruption = disruption
		}

		return stop
	}
}
