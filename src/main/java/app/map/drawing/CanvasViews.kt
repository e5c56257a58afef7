/*
 * Holds the five drawing layers built from one MapData: four lists plus a single river path.
 */
package app.map.drawing

import app.map.ArrowOverlay
import app.map.LineOverlay
import app.map.MapMarker
import app.map.RiverPath

class CanvasViews(
    val stopPointCanvasViews: List<StopLayer>,
    val lineCanvasViews: List<LineOverlay>,
    val riverCanvasView: RiverPath,
    val decorationsCanvasViews: List<MapMarker>,
    val arrowCanvasViews: List<ArrowOverlay>
)
