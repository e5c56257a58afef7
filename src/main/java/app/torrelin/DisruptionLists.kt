/*
 * Holds stop and platform disruptions plus segments closed in both directions, and the segment
 * list is private.
 */
package app.torrelin

import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment

class DisruptionLists(
    val stopDisruptions: List<JalteVio>,
    val obdeVioDisruptions: List<DisruptedPlatform>,
    private val segmentsClosedInBothDirections: List<AffectedSegment>,
)
