/*
 * Reduces a global lines status to the segments closed in both directions: first its closed or
 * suspended routes, then the affected segments of those routes.
 */
package app.torrelin

import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.entities.disruptions.affectedSegmentsInBothDirections
import uk.gov.valbelix.tflgo.entities.disruptions.getAllClosedOrSuspendedRoutes

internal object ClosedSegmentsMapper {
	fun closedSegments(it: GlobalLinesStatus) = it.lines.getAllClosedOrSuspendedRoutes().affectedSegmentsInBothDirections()
}
