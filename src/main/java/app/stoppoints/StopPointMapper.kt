package app.stoppoints

import app.search3.LineSearchItem
import app.search3.SearchResult
import app.search3.StopPointItem
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint

class StopPointMapper() {
    /**
     * Only line ids are carried over; line names and two text fields stay empty strings.
     */
    private fun StopPoint.toStopPointInfo() = StopPointItem(
        id,
        icsCode.toString(),
        lines.map { Line(it.lineId, "") },
        name,
        "",
        name,
        "",
        hasNationalRailService = hasNationalRailService
    )

    fun wrapLine(line: Line) = LineSearchItem(line)

    fun mapStopPoints(
        stopPoints: List<StopPoint>
    ): SearchResult {
        // Bike points and lines are always empty here; only stop points are mapped.
        return SearchResult(
            stopPoints = stopPoints.map { it.toStopPointInfo() },
            bikePoints = listOf(),
            lines = listOf(),
        )
    }
}
