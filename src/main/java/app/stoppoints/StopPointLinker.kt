/*
 * Links a stop point to every given line that lists it among its stopPoints.
 */
package app.stoppoints

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine

class StopPointLinker {
    fun withLines(stopPoint: StopPoint, lines: List<Line>) = stopPoint.copy(
        lines = lines.filter {
            it.stopPoints.contains(stopPoint)
        }.map {
            // Each link carries only the line id, with false and no platforms.
            StopPointLine(it.id, false, emptyList())
        }
    )
}
