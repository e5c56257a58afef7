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
    class Highlight(val isEnabled: Boolean) : MapEvent()
    /**
     * The point defaults to null when no position is given.
     */
    class PointSelected(val isFirst: Boolean, val isSecond: Boolean, val point: PointF? = null) : MapEvent()
    class LineSelected(val lineId: String, val isSelected: Boolean) : MapEvent()
    class ToggleFlags(val firstFlag: Boolean, val secondFlag: Boolean) : MapEvent()
    class StopPointSelected(
        val stopPoint: StopPoint,
        val stopPointData: AccessStep?,
        val mapStopPoint: MapStopPoint,
        val isolatedLineIds: List<String>,
        val position: Int,
        val isExpanded: Boolean,
        val isHighlighted: Boolean
    ) : MapEvent()
}
