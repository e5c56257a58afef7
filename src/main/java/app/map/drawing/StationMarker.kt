/*
 * Draws a station's icon bitmap, or hands off to the marker drawer when the station is dimmed,
 * labelled or emphasized. A call with rectangle false, with no icon, or for a station without the
 * other line kind draws nothing. drawn records that a draw got past those checks.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import app.map.render.MapStation
import app.maps.ObdeVioMarkerRenderer
import app.res.DimenRes

class StationMarker(
    context: Context,
    val station: MapStation,
    private val position: PointF,
    private val icon: ObdeVioIcon?,
    private val stopEventDrawer: ObdeVioMarkerRenderer,
    private val highlighted: Boolean
) {
    var selected = true
    var drawn = false
        private set

    private val radius = context.resources.getDimension(DimenRes.map_station_radius)
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }
    private val matrix = Matrix()

    val hasObdeVioIcon = station.hasObdeVioLines && icon != null

    val bounds: RectF
        get() = RectF(
            station.scaledX - radius, station.scaledY - radius,
            station.scaledX + radius, station.scaledY + radius
        )

    fun draw(canvas: Canvas, oval: Boolean, stationId: Int, rectangle: Boolean) {
        if (!rectangle || icon == null || !station.hasObdeVioLines) return
        // When oval is set, the station whose id matches stationId is skipped.
        if (oval && station.stationId == stationId) return

        if (station.labelShown || station.dimmed || station.emphasized) {
            if (station.dimmed) {
                stopEventDrawer.drawStop(canvas, position, selected, station.active, highlighted)
            } else {
                stopEventDrawer.drawObdeVioAccess(
                    canvas, position, selected, station.obdeVioAccessibility,
                    station.emphasized, highlighted
                )
            }
        } else {
            // Highlighted or deselected stations use the inactive bitmap.
            val bitmap = if (highlighted || !selected) icon.inactiveBitmap else icon.activeBitmap
            // Bitmap sizes are Ints, so the halves round down: a 25px-wide bitmap is shifted 12px
            // left of position.x.
            matrix.setTranslate(
                position.x - bitmap.width / 2,
                position.y - bitmap.height / 2
            )
            if (icon.angle != 0) {
                // The rotation pivots on position, which is the bitmap centre after translation,
                // so the icon turns in place.
                matrix.postRotate(icon.angle.toFloat(), position.x, position.y)
            }
            canvas.drawBitmap(bitmap, matrix, paint)
        }
        drawn = true
    }
}
