/*
 * Draws a route path as a two-layer line: drawLines lays down a wide stroke, then draw lays a
 * narrow white or accent stroke over it. Each method runs once per pass, primary or secondary, and
 * does nothing in a pass the route is not flagged for. isSelected swaps the wide paints between
 * their active and inactive sets. isInverted forces the inactive fill paints whatever the
 * selection.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.map.render.DumbbellPair
import app.res.ColorRes
import app.res.DimenRes
import app.ui.StrokeStyle

class PathRenderer(
    context: Context,
    private val routePath: Path,
    val dumbbell: DumbbellPair,
    val hasPrimary: Boolean,
    val hasSecondary: Boolean,
    val isInverted: Boolean
) {

    private val strokeWidth = context.resources.getDimension(DimenRes.map_line_width)
    private val blackColor = Color.BLACK
    private val primaryColor = ContextCompat.getColor(context, ColorRes.map_inactive)
    private val secondaryColor = ContextCompat.getColor(context, ColorRes.map_step_free_line)
    private val accentColor = ContextCompat.getColor(context, ColorRes.map_step_free_inactive)
    private val accentAltColor = ContextCompat.getColor(context, ColorRes.map_dumbbell_highlight)
    private val dimension = ContextCompat.getColor(context, ColorRes.map_dumbbell_highlight_inactive)

    /**
     * Outer paints are 1.5 times the line width and inner ones 0.5 times. With a 4px width, the
     * wide stroke is 6px and the overlay is 2px, leaving a 2px border on each side.
     */
    private val primaryStroke = StrokeStyle(
        antiAlias = true,
        style = Paint.Style.STROKE,
        strokeWidth = strokeWidth * 1.5f,
        color = blackColor
    )
    private val primaryFill = Paint(primaryStroke).apply { color = primaryColor }

    private val secondaryStroke = StrokeStyle(
        antiAlias = true,
        style = Paint.Style.STROKE,
        strokeWidth = strokeWidth * 1.5f,
        color = secondaryColor
    )
    private val secondaryFill = Paint(primaryStroke).apply { color = accentColor }

    private var activeStroke: Paint = primaryStroke
    private var activeFill: Paint = secondaryStroke

    private val baseStroke = StrokeStyle(
        antiAlias = true,
        style = Paint.Style.STROKE,
        strokeWidth = strokeWidth * 0.5f,
        color = Color.WHITE
    )

    private val accentStroke = Paint(baseStroke).apply { color = accentAltColor}
    private val accentFill = Paint(baseStroke).apply { color = dimension}

    var isSelected: Boolean = true
        set(value) {
            field = value
            activeStroke = if (value) primaryStroke else primaryFill
            activeFill = if (value) secondaryStroke else secondaryFill
        }

    fun getBounds(): RectF {
        val bounds = RectF()
        routePath.computeBounds(bounds, true)
        return bounds
    }

    fun draw(canvas: Canvas, secondary: Boolean) {
        if ((secondary && !hasSecondary) || (!secondary && !hasPrimary)) return

        // The accent overlay is used only for a highlighted dumbbell that is limited at both ends;
        // every other route gets the white centre.
        val fill = dumbbell.highlighted && dumbbell.hasLimitedAccessAtBothEnds()
        if (fill) {
            val stroke = if (isSelected) accentStroke else accentFill
            // isInverted overrides selection and picks accentFill in every case.
            val paint = if (isInverted) accentFill else stroke
            canvas.drawPath(routePath, paint)
        } else {
            canvas.drawPath(routePath, baseStroke)
        }
    }

    fun drawLines(canvas: Canvas, secondary: Boolean) {
        if ((secondary && !hasSecondary) || (!secondary && !hasPrimary)) return

        // Example: for an unselected, non-inverted route in the primary pass, the path is drawn
        // with primaryFill, because the setter moved activeStroke to it.
        val stroke = if (secondary) activeFill else activeStroke
        val fill = if (secondary) secondaryFill else primaryFill
        val paint = if (isInverted) fill else stroke
        canvas.drawPath(routePath, paint)
    }
}
