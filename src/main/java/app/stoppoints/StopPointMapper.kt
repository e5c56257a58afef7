/*
 * Converts bundled raw stop-point records into StopPoint entities and wraps stop points or lines
 * as search items for search results.
 */
package app.stoppoints

import app.search.LineSearchItem
import app.search.SearchResult
import app.search.StopPointItem
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawStopPoint

class StopPointMapper() {
    /**
     * Each line entry keeps only its id with an empty second field; the name fills two slots, and
     * isFlagged mirrors hasNationalRailService.
     */
    private fun StopPoint.toStopPointInfo() = StopPointItem(
        id,
        icsCode.toString(),
        lines.map { Line(it.lineId, "") },
        name,
        "",
        name,
        "",
        isFlagged = hasNationalRailService
    )

    /**
     * A stop point of the bundled map data; its lines are linked afterwards (StopPointLinker).
     */
    fun toStopPoint(rawStopPoint: RawStopPoint) = StopPoint(
        id = rawStopPoint.stopPointId,
        parentNaptanCode = rawStopPoint.parentNaptanCode,
        childStopPoints = rawStopPoint.childStopPoints,
        name = rawStopPoint.commonName,
        icsCode = rawStopPoint.icsCode,
        coordinates = Coordinates(rawStopPoint.latitude, rawStopPoint.longitude),
        transportModes = rawStopPoint.modes.map { TransportMode.findById(it) },
        allNaptanIds = rawStopPoint.associatedNaptans ?: emptyList(),
        mapLabel = rawStopPoint.label.formattedText
    )

    /**
     * Wraps a line unchanged so it can be shown as a line search result.
     */
    fun wrapLine(line: Line) = LineSearchItem(line)

    fun mapStopPoints(
        stopPoints: List<StopPoint>
    ): SearchResult {
        // Stop points map one to one in input order, while place and line matches are always empty
        // lists.
        return SearchResult(
            stopPointMatches = stopPoints.map { it.toStopPointInfo() },
            placesMatches = listOf(),
            lineMatches = listOf(),
        )
    }
}
