package app.torrelin

import uk.gov.valbelix.tflgo.entities.DisruptedPlatform

internal object DisruptionsBundleFactory {
	/**
	 * Parameter order must match the zip order: current disruptions, step-free outages, then
	 * closed segments.
	 */
	fun createBundle(
		stopDisruptions: List<Stop>,
		disruptedPlatforms: List<DisruptedPlatform>,
		stopsClosedInBothDirections: List<AffectedSegment>) =
		DisruptionLists(
			stopDisruptions = stopDisruptions,
			obdeVioDisruptions = disruptedPlatforms,
			segmentsClosedInBothDirections = stopsClosedInBothDirections)
}
