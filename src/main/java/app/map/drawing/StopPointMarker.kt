/*
 * Draws a stop point's marker in two layers. drawHalo paints a ring at the station radius. draw
 * then paints the centre: a delegated stop, access or arrow mark, or a small white disc. The
 * primary pass needs an interchange stop at a station with normal lines, and the secondary pass
 * needs an Interchange access state. The selected setter swaps the halo paints, and highlighted
 * forces the inactive halo colours.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.map.render.AccessStep
import app.map.render.MapStation
import app.map.render.MapStopPoint
import app.maps.LineMarkerRenderer
import app.maps.ObdeVioMarkerRenderer
import app.res.ColorRes
import app.res.DimenRes
import app.ui.StrokeStyle
import uk.gov.valbelix.tflgo.model.enums.StopPointType

class StopPointMarker(
    context: Context,
    private val stopPoint: MapStopPoint,
    val station: MapStation,
    private val position: PointF,
    private val lineId: String,
    private val stopEventDrawer: ObdeVioMarkerRenderer,
    private val arrowDrawer: LineMarkerRenderer,
    val highlighted: Boolean
) {
    /**
     * Keeps the halo paints in step: selected uses the black and secondaryColor strokes, and
     * deselected uses their inactive-colour copies.
     */
    var selected = true
        set(value) {
            field = value
            activePrimaryPaint = if (value) primaryStroke else primaryInactivePaint
            activeSecondaryPaint = if (value) secondaryStroke else secondaryInactivePaint
        }
    private val blackColor = Color.BLACK
    private val inactiveColor = ContextCompat.getColor(context, ColorRes.map_inactive)
    private val secondaryColor = ContextCompat.getColor(context, ColorRes.map_step_free_line)
    private val secondaryInactiveColor = ContextCompat.getColor(context, ColorRes.map_step_free_inactive)
    private val radius = context.resources.getDimension(DimenRes.map_station_radius)
    private val innerRadius = context.resources.getDimension(DimenRes.map_stop_point_radius)
    private val strokeWidth = context.resources.getDimension(DimenRes.map_marker_stroke_width)

    /**
     * visible gates the secondary pass and interchange gates the primary pass; both are fixed at
     * construction.
     */
    val visible = station.accessState is AccessStep.Interchange
    val interchange =
        stopPoint.type == StopPointType.INTERCHANGE && station.hasNormalLines

    private val primaryStroke = StrokeStyle(
        antiAlias = true,
        style = Paint.Style.STROKE,
        strokeWidth = strokeWidth,
        color = blackColor
    )

    private val primaryInactivePaint = Paint(primaryStroke).apply { color = inactiveColor }

    private val secondaryStroke = StrokeStyle(
        antiAlias = true,
        style = Paint.Style.STROKE,
        strokeWidth = strokeWidth,
        color = secondaryColor
    )

    /**
     * Copied from primaryStroke, which has the same width and style as secondaryStroke, so only
     * the colour set here matters.
     */
    private val secondaryInactivePaint = Paint(primaryStroke).apply { color = secondaryInactiveColor }

    private var activePrimaryPaint: Paint = primaryStroke
    private var activeSecondaryPaint: Paint = secondaryStroke

    private val markerFill = StrokeStyle(Color.WHITE)

    /**
     * Centred on the station's scaled coordinates rather than on position, and sized by the outer
     * radius.
     */
    fun getBounds(): RectF =
        RectF(
            station.scaledX - radius,
            station.scaledY - radius,
            station.scaledX + radius,
            station.scaledY + radius
        )

    fun draw(canvas: Canvas, secondary: Boolean) {
        if ((secondary && !visible) || (!secondary && !interchange)) return

        // Dimmed takes priority over labelled or emphasized. drawHalo skips all three cases, so a
        // delegated mark never gets a ring.
        if (station.dimmed) {
            stopEventDrawer.drawStop(canvas, position, selected, station.active, highlighted)
        } else if (station.labelShown || station.emphasized) {
            stopEventDrawer.drawObdeVioAccess(
                canvas, position, selected, station.obdeVioAccessibility,
                station.emphasized, highlighted
            )
        } else {
            val angle = station.rawStation.lineDirectionArrowAngle
            if (angle != null) {
                arrowDrawer.drawLineMarker(
                    canvas, position, selected, lineId,
                    angle.toInt(), highlighted
                )
            } else {
                // Uses innerRadius, so when there is no arrow the white disc sits inside the halo
                // ring drawn at radius.
                canvas.drawCircle(position.x, position.y, innerRadius, markerFill)
            }
        }
    }

    fun drawHalo(canvas: Canvas, secondary: Boolean) {
        if ((secondary && !visible) || (!secondary && !interchange)) return
        if (station.labelShown || station.dimmed || station.emphasized) return

        val stroke = if (secondary) activeSecondaryPaint else activePrimaryPaint
        val style = if (secondary) secondaryInactivePaint else primaryInactivePaint
        // Highlighted markers take the inactive ring whatever the selection; all others use the
        // paint chosen by the selection.
        canvas.drawCircle(position.x, position.y, radius, if (highlighted) style else stroke)
    }
}
