package app.map.drawing

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.map.MapMarker
import app.map.render.MapData
import app.res.ColorRes
import app.res.DimenRes
import app.res.ResIdsFour
import java.util.Calendar
import kotlin.math.roundToInt

class CopyrightLabelFactory(private val context: Context) {

    private val textSize: Float = context.resources.getDimension(DimenRes.L)

    fun createCopyrightLabel(drawingData: MapData): MapMarker{

        val copyrightLabel = TextView(context)
        // The year is read on each call, so a label built later shows the year at that time.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val copyrightText = context.resources.getString(ResIdsFour.resFourc2, currentYear.toString())

        var width = 0f
        var height = 0f
        var x = 0f
        var y = 0f
        val labelRotation = -90f

        copyrightLabel.apply {
            rotation = labelRotation
            paint.textSize = textSize
            paint.textAlign = Paint.Align.CENTER
            paint.color = ContextCompat.getColor(context, ColorRes.D)
            paint.isAntiAlias = true
            text = copyrightText
            width = paint.measureText(copyrightText)
            height = paint.fontMetrics.run { bottom - top }
            // Top left coordinate of the label before rotation
            x = 0f + width
            y = drawingData.canvasRect.height() / 2 + height
            layout(
                x.roundToInt(),
                y.roundToInt(),
                (x + width).roundToInt(),
                (y + height).roundToInt()
            )
        }

        // The label is rotated, so its width and height swap here. For example, width 100, height
        // 20 and canvas height 800 give x 100 and y 420, so the bounds are (100, 420, 120, 520).
        val bounds = RectF(x, y, height + x, width + y)

        val copyrightMarker = MapMarker(
            PointF(bounds.left, bounds.top),
            label = copyrightLabel,
            bounds = bounds
        )

        return copyrightMarker
    }
}
