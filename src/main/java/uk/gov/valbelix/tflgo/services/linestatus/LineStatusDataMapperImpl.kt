/*
 * Converts a raw line-status response into GlobalLinesStatus: map derives the good-service flag
 * and hands the overall state, the service type and the per-line details to private helpers that
 * keep no state.
 */
package uk.gov.valbelix.tflgo.services.linestatus

import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedRoute
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedStation
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo
import uk.gov.valbelix.tflgo.entities.disruptions.LineServiceMessage
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus

class LineStatusDataMapperImpl : LineStatusDataMapper {
    /**
     * Produces one LineDisruptionInfo per raw disruption, in order, and tags every affected
     * station and route with the given line id.
     */
    private fun mapDisruptionDetails(disruptions: List<RawLineDisruption>, lineId: String): List<LineDisruptionInfo> {
        return disruptions.map { disruption ->
            val status = disruption.status
            val description = disruption.description.orEmpty()
            // Stations come from the naptan ids of all route sections flattened into one list, so
            // a stop on two routes appears twice, and a null route list gives an empty station
            // list.
            val affectedStops = AffectedStation(lineId, disruption.affectedRoutes.orEmpty().flatMap { route -> route.routeSectionNaptanEntrySequence }.map { rawAffectedStop -> rawAffectedStop.stopPoint.naptanId })
            // Unlike the stations, routes keep one AffectedRoute per raw route, each with its own
            // ordered naptan ids.
            val affectedRoutes = disruption.affectedRoutes.orEmpty().map { route -> AffectedRoute(lineId, route.routeSectionNaptanEntrySequence.map { rawAffectedStop -> rawAffectedStop.stopPoint.naptanId }) }

            LineDisruptionInfo(status, description, affectedStops, affectedRoutes)
        }
    }

    /**
     * Keeps the input order, and passes each line's own id down so its disruption details carry
     * it.
     */
    private fun mapLines(lines: List<RawLineStatus>): List<Line> {
        return lines.map { rawLineStatus ->
            Line(
                id = rawLineStatus.id,
                name = rawLineStatus.name,
                status = LineStatus(
                    hasIssues = rawLineStatus.hasIssues,
                    isClosed = rawLineStatus.isClosed,
                    lineServiceMessage = mapServiceMessage(rawLineStatus.serviceMessage),
                    lineDisruptionDetails = mapDisruptionDetails(rawLineStatus.disruptions, rawLineStatus.id)
                )
            )
        }
    }

    private fun mapServiceMessage(serviceMessage: RawLineServiceMessage): LineServiceMessage {
        return LineServiceMessage(
            serviceMessage.currentService,
            serviceMessage.additionalInformation
        )
    }

    /**
     * Only the exact spellings listed map to Night; any other value, such as NIGHT, falls back to
     * Regular.
     */
    private fun mapServiceType(serviceType: String): GlobalLinesServiceType {
        return when (serviceType) {
            "night", "Night" -> GlobalLinesServiceType.Night
            "regular", "Regular" -> GlobalLinesServiceType.Regular
            else -> GlobalLinesServiceType.Regular
        }
    }

    /**
     * The first true flag wins, so closed=true with goodService=true gives Closed, and all three
     * false gives PartiallyDisrupted.
     */
    private fun mapStatus(allLinesClosed: Boolean, allLinesGoodService: Boolean, allLinesDisrupted: Boolean): GlobalLinesState {
        // To create our status we look at the overall flags in order and match them to a single status
        return when {
            allLinesClosed -> GlobalLinesState.Closed
            allLinesGoodService -> GlobalLinesState.GoodService
            allLinesDisrupted -> GlobalLinesState.FullyDisrupted
            else -> GlobalLinesState.PartiallyDisrupted
        }
    }

    /**
     * Example: if the API reports allLinesGoodService as false but the only line with issues is
     * Thames Link, the derived flag is true and the result is GoodService unless allLinesClosed is
     * set. An empty line list also makes the flag true.
     */
    override fun map(rawLineStatusResponse: RawLineStatusResponse): GlobalLinesStatus {
        // When all the line statues have no issues then thames link always has a delay reported against it, so we to
        // have a special case here, we ignore issues on thames link and then use that to override the
        // allLinesGoodService status
        val allLinesGoodService = rawLineStatusResponse.allLinesGoodService || rawLineStatusResponse.lines.all { line -> (line.hasIssues && line.id == TransportMode.THAMES_LINK.id) || !line.hasIssues }

        return GlobalLinesStatus(
            serviceType = mapServiceType(rawLineStatusResponse.serviceType),
            lineStatus = mapStatus(rawLineStatusResponse.allLinesClosed, allLinesGoodService, rawLineStatusResponse.allLinesDisrupted),
            lines = mapLines(rawLineStatusResponse.lines)
        )
    }
}
