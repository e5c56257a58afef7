/*
 * Converts a raw route response into the app's SelvoBex entity from the top down. mapToSelvoBex
 * maps each line route and each stop sequence, each sequence maps its stops, and each stop filters
 * and orders the lines that serve it. String codes are matched exactly, with UNKNOWN, Unknown or
 * Direction.ALL as fallbacks. The class keeps no state between calls.
 */
package uk.gov.valbelix.tflgo.services.selvobex

import uk.gov.valbelix.tflgo.entities.Direction
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.selvobex.LineRoute
import uk.gov.valbelix.tflgo.entities.selvobex.SelvoBex
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopLine
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopType
import uk.gov.valbelix.tflgo.entities.selvobex.StopPointSequence

class SelvoBexMapper {
  /**
   * Leaves out buses and keeps one National Rail line plus Thameslink. Returns the lines sorted by
   * id, with that National Rail line last.
   */
  private fun mapLinesForSequenceStop(lines: List<RawSequenceStopLine>): List<SequenceStopLine> {
    val linesSet = mutableSetOf<SequenceStopLine>()

    // Buses are dropped by raw mode id, before TransportMode.findById is called.
    lines.filterNot { it.mode == TransportMode.BUS.id }
      .asSequence()
      .map { line ->
        SequenceStopLine(line.id, line.name, TransportMode.findById(line.mode))
      }
      .forEach { line ->
        // Only one national rail line is kept, apart from Thameslink
        if (line.mode == TransportMode.NATIONAL_RAIL && linesSet.any { it.mode == TransportMode.NATIONAL_RAIL }) {
          if (line.id == Lines.Thameslink.id) {
            linesSet.add(line)
          }
        } else {
          linesSet.add(line)
        }
      }

    // Sorting by id makes the result independent of the input order.
    val linesList = linesSet.sortedBy { it.id }.toMutableList()

    // At most one non-Thameslink National Rail line survives the loop above, so at most one line
    // moves, e.g. sorted [A (rail), B (tube)] becomes [B, A].
    val transportIndex = linesList.indexOfFirst { line ->
      line.mode == TransportMode.NATIONAL_RAIL && line.id != Lines.Thameslink.id
    }

    // Move the national rail line to the end
    if (transportIndex != -1) {
      val transportLine = linesList[transportIndex]
      linesList.removeAt(transportIndex)
      linesList.add(transportLine)
    }

    return linesList
  }

  /**
   * Null or any unlisted value maps to UNKNOWN.
   */
  private fun mapSequenceStopType(stopType: String?): SequenceStopType {

    return when (stopType) {
      "NaptanMetroStation" -> SequenceStopType.METRO_STATION
      "TransportInterchange" -> SequenceStopType.TRANSPORT_INTERCHANGE
      "NaptanRailStation" -> SequenceStopType.RAIL_STATION
      else -> SequenceStopType.UNKNOWN
    }
  }

  /**
   * Matching is case-sensitive, so null or "regular" yields Unknown.
   */
  private fun mapServiceType(serviceType: String?): GlobalLinesServiceType {
    return when (serviceType) {
      "Regular" -> GlobalLinesServiceType.Regular
      "Night" -> GlobalLinesServiceType.Night
      else -> GlobalLinesServiceType.Unknown
    }
  }

  private fun mapToLineRoute(from: RawLineRoute): LineRoute {
    return LineRoute(
      from.name,
      from.naptanIds.map { it },
      mapServiceType(from.serviceType)
    )
  }

  /**
   * Only modes, stop type and lines are converted; the other fields pass through unchanged.
   */
  private fun mapToSequenceStop(from: RawSequenceStop): SequenceStop {
    return SequenceStop(
      from.stationId,
      from.icsId,
      from.parentId,
      from.topMostParentId,
      from.modes.map { TransportMode.findById(it) },
      mapSequenceStopType(from.stopType),
      mapLinesForSequenceStop(from.lines),
      from.status,
      from.id,
      from.name,
      from.lat,
      from.lon,
      from.towards,
      from.stopLetter
    )
  }

  /**
   * Stops keep their order from the response, and the branch id lists are passed across unchanged.
   */
  private fun mapToStopPointSequence(from: RawStopPointSequence): StopPointSequence {
    return StopPointSequence(
      from.lineId,
      from.lineName,
      Direction.fromString(from.direction) ?: Direction.ALL,
      from.branchId,
      from.nextBranchIds,
      from.prevBranchIds,
      from.stopPoint.map { mapToSequenceStop(it) },
      mapServiceType(from.serviceType)
    )
  }

  /**
   * Route and sequence lists keep their order, and an empty list maps to an empty list.
   */
  fun mapToSelvoBex(from: RawSelvoBexResponse): SelvoBex {
    return SelvoBex(
      from.lineId,
      from.lineName,
      Direction.fromString(from.direction) ?: Direction.ALL,
      from.isOutboundOnly,
      TransportMode.findById(from.mode),
      from.orderedLineRoutes.map { mapToLineRoute(it) },
      from.stopPointSequences.map { mapToStopPointSequence(it) }
    )
  }
}
