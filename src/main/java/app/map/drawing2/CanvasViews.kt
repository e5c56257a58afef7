package app.map.drawing2

import app.map.MapMarker
import app.map.RiverCanvasView

/**
 * Output of buildCanvasViews. The river is a single view and everything else is a list.
 */
class CanvasViews(
    val stopPointCanvasViews: List<MarkerPanel>,
    val lineCanvasViews: List<MapMarker>,
    val riverCanvasView: RiverCanvasView,
    val decorationsCanvasViews: List<MapMarker>,
    val arrowCanvasViews: List<ArrowMarker>
)
