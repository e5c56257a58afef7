package uk.gov.valbelix.tflgo.view.ui.map

import android.graphics.PointF
import app.map.render.AccessStep
import app.map.render.MapStopPoint
import uk.gov.valbelix.tflgo.entities.StopPoint

/**
 * Object members carry no data, so each is one shared instance.
 */
sealed class MapEvent {
    object Reset : MapEvent()
    object Dismissed : MapEvent()
    /**
     * The zoom toggle with nothing selected: true shows the whole map fullscreen.
     */
    class FullscreenToggled(val isFullscreen: Boolean) : MapEvent()
    /**
     * The user's location on the map. The point defaults to null when no position is given.
     */
    class PointSelected(val visible: Boolean, val immediately: Boolean, val locationPoint: PointF? = null) : MapEvent()
    class LineSelected(val lineId: String, val zoomedOut: Boolean) : MapEvent()
    class ToggleFlags(val isFlagA: Boolean, val isFlagB: Boolean) : MapEvent()
    class StopPointSelected(
        val stopPoint: StopPoint,
        val stationAccess: AccessStep?,
        val mapStopPoint: MapStopPoint,
        val mapLines: List<String>,
        val selectedStationId: Int,
        val forSearch: Boolean,
        val newStation: Boolean
    ) : MapEvent()
}
