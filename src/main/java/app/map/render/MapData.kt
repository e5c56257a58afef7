package app.map.render

import android.graphics.Point
import android.graphics.Rect
import uk.gov.valbelix.tflgo.model.response.map.river.RawRiver

/**
 * Everything one map render needs. The station messages and their visibility flag are private, so
 * code outside this class cannot read them.
 */
class MapData(
    val canvasRect: Rect,
    val initialCoordinates: Point,
    val stopPoints: List<MapStopPoint>,
    val lines: List<Line>,
    val stopPointMap: Map<String, MapStopPoint>,
    val branchStopMap: Map<Int, MapStation>,
    val branchStopsWithLines: List<List<MapStationWithLine>>,
    val linesWithStopPoints: List<List<MapStopPoint>>,
    val connectedStopPointMap: Map<String, List<DumbbellPair>>,
    val river: RawRiver,
    val decorations: List<MapDecoration>,
    val arrows: List<MapArrow>,
    val haloSegments: List<MapHalosSegment>,
    val closedOrSuspendedSegments: List<InactiveLineSegment>,
    private val messages: List<StationMessage>,
    private val messagesVisible: Boolean,
    val affectedStopsBySuspendedSegments: List<String>
)
