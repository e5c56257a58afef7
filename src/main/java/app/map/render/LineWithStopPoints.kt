/*
 * Data holder that pairs one raw line with its list of map stop points.
 */
package app.map.render

import uk.gov.valbelix.tflgo.model.response.map.line.RawLine

data class LineWithStopPoints(
    val line: RawLine,
    val stopPoints: List<MapStopPoint>
)
