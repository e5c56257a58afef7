/*
 * Strokes a precomputed path joining two stations, either dashed in black or in the inactive
 * colour, but only in a drawing pass that both stations support. Whether each pass is visible is
 * fixed at construction from the stations' line flags. The inverted setter swaps the paint that
 * draw uses, and isActive overrides that choice entirely.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.map.render.MapStation
import app.res.ColorRes
import app.res.DimenRes
import app.ui.StrokeStyle

class DashedLineRenderer(
    context: Context,
    private val path: Path,
    private val firstStation: MapStation,
    private val secondStation: MapStation,
    private val isActive: Boolean
) {
    private val strokeWidth = context.resources.getDimension(DimenRes.map_marker_stroke_width)
    private val dashLength = context.resources.getDimension(DimenRes.map_dash_length)
    private val gapLength = context.resources.getDimension(DimenRes.map_dash_gap)
    private val lineColor = ContextCompat.getColor(context, ColorRes.map_inactive)

    /**
     * The primary pass shows only when both ends have normal lines, and the secondary pass only
     * when both ends have the other line kind.
     */
    val isFirstVisible = firstStation.hasNormalLines && secondStation.hasNormalLines
    val isSecondVisible = firstStation.hasObdeVioLines && secondStation.hasObdeVioLines

    private val dashedStroke = StrokeStyle(
        antiAlias = true,
        style = Paint.Style.STROKE,
        strokeWidth = strokeWidth,
        color = Color.BLACK
    ).apply {
        setPathEffect(DashPathEffect(floatArrayOf(dashLength, gapLength), 2f))
    }

    /**
     * Paint(Paint) copies every attribute of dashedStroke, the dash effect included, so only the
     * colour differs.
     */
    private val solidPaint = Paint(dashedStroke).apply { color = lineColor }

    private var paint: Paint = dashedStroke

    var inverted = true
        set(value) {
            field = value
            // Keeps paint in step with inverted: true picks the black dashed stroke and false
            // picks the inactive-colour copy.
            paint = if (value) dashedStroke else solidPaint
        }

    val bounds: RectF
        get() {
            val bounds = RectF()
            path.computeBounds(bounds, true)
            return bounds
        }

    fun draw(canvas: Canvas, secondary: Boolean) {
        if ((secondary && !isSecondVisible) || (!secondary && !isFirstVisible)) return
        canvas.drawPath(path, if (isActive) solidPaint else paint)
    }
}
