/*
 * Packs three disruption lists into one DisruptionLists; the parameter order matches the Function3
 * zip in StopDisruptionsCombiner, so reordering parameters changes which Single fills which field.
 */
package app.torrelin

import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment

internal object DisruptionsBundleFactory {
	fun createBundle(
		stopDisruptions: List<JalteVio>,
		disruptedPlatforms: List<DisruptedPlatform>,
		stopsClosedInBothDirections: List<AffectedSegment>) =
		DisruptionLists(
			stopDisruptions = stopDisruptions,
			obdeVioDisruptions = disruptedPlatforms,
			segmentsClosedInBothDirections = stopsClosedInBothDirections)
}
