package app.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.ui.StrokeStyle
import uk.gov.valbelix.tflgo.R

/**
 * The river drawn under the lines: the pieces built by RiverPathBuilder, stroked wide in one
 * colour.
 */
class RiverPath(context: Context, private val paths: List<Path>) {

    private val paint = StrokeStyle(
        antiAlias = true,
        style = Paint.Style.STROKE,
        strokeWidth = context.resources.getDimension(R.dimen.map_river_width),
        color = ContextCompat.getColor(context, R.color.map_river)
    ).apply {
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Bounds of all pieces together, widened by the stroke.
     */
    private val bounds = RectF().also { total ->
        paths.forEach { path ->
            val rect = RectF()
            path.computeBounds(rect, true)
            total.union(rect)
        }
        total.inset(-paint.strokeWidth, -paint.strokeWidth)
    }

    fun draw(canvas: Canvas) {
        if (canvas.quickReject(bounds, Canvas.EdgeType.AA)) {
            return
        }
        paths.forEach { canvas.drawPath(it, paint) }
    }
}
