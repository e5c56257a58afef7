/*
 * Draws one line's mark at a station position and picks its form from the station's state. A
 * dimmed station gets a stop mark and a labelled one gets an access mark. A station with an arrow
 * angle gets a direction arrow, and any other station gets the stored path. The selection state is
 * passed to every drawer and also chooses the path paint.
 */
package app.map.drawing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.map.render.MapStation
import app.maps.LineMarkerRenderer
import app.maps.ObdeVioMarkerRenderer

class LinePathRenderer(
    private val path: Path,
    private val pathActive: Paint,
    private val pathInactive: Paint,
    val lineId: String,
    val bounds: RectF,
    private val station: MapStation,
    private val stopEventDrawer: ObdeVioMarkerRenderer,
    private val arrowDrawer: LineMarkerRenderer,
    private val stationVisible: Boolean,
    private val position: PointF,
    private val highlighted: Boolean
) {
    var secondaryVisible = false
        private set
    val visible = station.hasNormalLines
    /**
     * Starts consistent with selected = true: a visible station gets the inactive paint and a
     * hidden one gets the active paint.
     */
    private var paint = if (stationVisible) pathInactive else pathActive
    private var selected = true

    fun draw(canvas: Canvas, secondary: Boolean) {
        if ((secondary && !secondaryVisible) || (!secondary && !visible)) return

        // Dimmed is tested first, so a station that is both dimmed and labelled gets the stop
        // mark.
        if (station.labelShown || station.dimmed) {
            if (station.dimmed) {
                stopEventDrawer.drawStop(canvas, position, selected, station.active, highlighted)
            } else {
                stopEventDrawer.drawObdeVioAccess(
                    canvas,
                    position,
                    selected,
                    station.obdeVioAccessibility,
                    station.emphasized,
                    highlighted
                )
            }
        } else {
            val angle = station.rawStation.lineDirectionArrowAngle
            if (angle != null) {
                arrowDrawer.drawLineMarker(
                    canvas,
                    position,
                    selected,
                    lineId,
                    angle.toInt(),
                    highlighted
                )
            } else {
                canvas.drawPath(path, paint)
            }
        }
    }

    /**
     * The active paint needs both selection and a hidden station; for example, setSelected(true)
     * with stationVisible true still gives pathInactive.
     */
    fun setSelected(value: Boolean) {
        selected = value
        paint = if (value && !stationVisible) pathActive else pathInactive
    }

}
