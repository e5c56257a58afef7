/*
 * Bundles the fully built map into one read-only set of references: canvas bounds, the start
 * point, stop points with their lookup maps, lines, river, decorations, arrows, and disruption
 * segments and stops. It has no behaviour, and renderers read its properties directly.
 */
package app.map.render

import android.graphics.Point
import android.graphics.Rect
import uk.gov.valbelix.tflgo.entities.Message
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedStop
import uk.gov.valbelix.tflgo.model.response.map.arrow.MapArrow
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine
import uk.gov.valbelix.tflgo.model.response.map.mapdecoration.MapDecoration
import uk.gov.valbelix.tflgo.model.response.map.river.RawRiver

class MapData(
    val canvasRect: Rect,
    val initialCoordinates: Point,
    val stopPoints: List<MapStopPoint>,
    val lines: List<RawLine>,
    val stopPointMap: Map<String, MapStopPoint>,
    val branchStopMap: Map<String, List<RawBranchStop>>,
    val branchStopsWithLines: List<BranchStopWithLine>,
    val linesWithStopPoints: List<LineWithStopPoints>,
    val connectedStopPointMap: Map<MapStopPoint, MapStopPoint>,
    val river: RawRiver,
    val decorations: List<MapDecoration>,
    val arrows: List<MapArrow>,
    val haloSegments: List<AffectedSegment>,
    val closedOrSuspendedSegments: List<AffectedSegment>,
    private val messages: List<Message>,
    private val messagesVisible: Boolean,
    val affectedStopsBySuspendedSegments: List<AffectedStop>
)
